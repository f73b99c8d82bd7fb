package com.mivorio.dev614544.app603503;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
	/**
	 * Whether the photo is offered to a "Set as" chooser even where the system is too old to have
	 * one of its own.
	 */
	public static boolean prefersAttachData() {
		return true;
	}

	/**
	 * Whether showFallback takes over when no app takes the "Set as" chooser; without it the photo
	 * goes straight to WallpaperManager.
	 */
	public static boolean hasFallback() {
		return false;
	}

	/**
	 * Offers the system's wallpaper pickers instead of the "Set as" chooser.
	 */
	public static void showFallback(Activity activity) {
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.set_as_chooser_title)));
	}
}
