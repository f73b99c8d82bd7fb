/*
 * Checks how ColumnGridLayoutManager picks its column count under Robolectric. Each case attaches
 * a new grid that asks for 3 columns to the shared activity at a chosen width, lets the main
 * looper lay it out, and reads the span count. One test covers adaptive columns and reattachment;
 * the other covers the adaptive flag off and a zero width.
 */
package com.mivorio.dev614544.app603503;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColumnGridLayoutManagerTest {
	/**
	 * Built once per test instance; each spanCountAt call replaces its content view.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Lays out a grid that asks for 3 columns at the given width and returns the count it took. */
	private int spanCountAt(Context context, int width) {
		final RecyclerView grid = new RecyclerView(context);
		final ColumnGridLayoutManager manager = new ColumnGridLayoutManager(context, 3);
		grid.setLayoutManager(manager);
		activity.setContentView(grid, new ViewGroup.LayoutParams(width, 100));
		// Runs the posted layout pass before the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		return manager.getSpanCount();
	}

	@Test
	public void adaptiveColumnsPickTheCountNearestTheReferenceColumnWidth() {
		// The reference width of 360 px over 3 columns asks for 120 px: 1000 px fits 8 of 125 px.
		assertEquals(8, spanCountAt(activity, 1000));
		// Attached again, it starts over from the 3 columns asked for.
		final ViewGroup content = activity.findViewById(android.R.id.content);
		final RecyclerView grid = (RecyclerView) content.getChildAt(0);
		// Removing and re-adding the grid causes a fresh attach and layout at the same 1000 px
		// width.
		content.removeView(grid);
		content.addView(grid);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(8, ((ColumnGridLayoutManager) grid.getLayoutManager()).getSpanCount());
	}

	@Test
	public void requestedCountStaysWithoutAdaptiveColumnsOrAWidth() {
		final Resources resources = activity.getResources();
		final Context fixedColumns = new ContextWrapper(activity) {
			@Override
			public Resources getResources() {
				return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
					@Override
					public boolean getBoolean(int id) {
						// Reports use_adaptive_columns as false and leaves every other boolean to
						// the real resources.
						return id != R.bool.use_adaptive_columns && super.getBoolean(id);
					}
				};
			}
		};
		assertEquals(3, spanCountAt(fixedColumns, 1000));
		// A zero width with the real settings must also keep the requested 3.
		assertEquals(3, spanCountAt(activity, 0));
	}
}
