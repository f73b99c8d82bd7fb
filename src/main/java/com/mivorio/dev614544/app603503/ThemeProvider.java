/*
 * Reads colours from a context's theme, resolving references so that the returned int is the
 * colour itself.
 */
package com.mivorio.dev614544.app603503;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeProvider {
	/**
	 * Returns the theme's primary colour.
	 */
	public static int getThemeColor(Context context) {
		final TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
		return value.data;
	}
}
