package com.mivorio.dev614544.app603503;

import android.content.Context;

public final class DisplayUtils {
	public static boolean useAdaptiveColumns(Context context) {
		return context.getResources().getBoolean(R.bool.use_adaptive_columns);
	}

	/**
	 * The width in pixels that a requested column count is meant for.
	 */
	public static int getReferenceWidth(Context context) {
		return context.getResources().getDimensionPixelSize(R.dimen.column_reference_width);
	}
}
