package com.mivorio.dev614544.app603503;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * App settings, read from resources through the application.
 */
public final class ConfigUtils {
	private static boolean getSetting(int resId) {
		return MivorioApplication.getInstance().getResources().getBoolean(resId);
	}

	public static boolean isWallpaperDisabled() {
		return getSetting(R.bool.wallpaper_disabled);
	}

	public static boolean isAmazonStore() {
		return getSetting(R.bool.amazon_store);
	}

	public static boolean isCustomStore() {
		return getSetting(R.bool.custom_store);
	}

	/**
	 * Returns the id parameter of a store link such as "details?id=com.example", or "" when it has
	 * none.
	 */
	public static String extractProductId(String marketUri) {
		final String productId = Uri.parse(marketUri).getQueryParameter("id");
		return productId != null ? productId : "";
	}

	/**
	 * Returns the custom store's address for the link, or "" when no custom store is set.
	 */
	public static String getStoreUrl(Context context, String marketUri) {
		final String storeUrl = context.getString(R.string.custom_store_url);
		return storeUrl.length() > 0 ? storeUrl + marketUri : "";
	}

	/**
	 * Views appLink, or webUrl when no app takes appLink.
	 */
	public static void openUri(Context context, String appLink, String webUrl) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
