/*
 * Grid layout manager that can raise the requested column count to suit the RecyclerView's width.
 * It holds a weak reference to the view while attached. On attach, and again after the first
 * layout if the width was still zero, it computes a span count and passes it straight to
 * GridLayoutManager, while spanCount keeps the last value given to setSpanCount.
 */
package com.mivorio.dev614544.app603503;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
	/**
	 * Weak so the manager does not keep the view alive; empty before attach and after detach.
	 */
	protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

	protected int spanCount;

	/**
	 * Only the most recently registered listener is kept here for removal on detach.
	 */
	private GlobalLayoutSpanUpdater spanUpdater;

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	protected final int calculateSpanCount(int spanCount) {
		final RecyclerView recyclerView = this.recyclerViewRef.get();
		if (recyclerView == null) {
			return spanCount;
		}

		// A width of 0 means the view has not been laid out yet, so the requested count is used
		// for now and recomputed on the next global layout.
		if (recyclerView.getWidth() == 0) {
			final ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
			this.spanUpdater = new GlobalLayoutSpanUpdater(recyclerView);
			viewTreeObserver.addOnGlobalLayoutListener(this.spanUpdater);
			return spanCount;
		}

		final Context context = recyclerView.getContext();
		// Example: spanCount 2 and a reference width of 1000 give a column width of 500. In a
		// 1500-wide view, 2 columns are 750 wide (delta 250), 3 are 500 (delta 0) and 4 are 375
		// (delta 125, rising), so 3 is returned.
		if (DisplayUtils.useAdaptiveColumns(context)) {
			int bestSpanCount = spanCount;
			int rangeSize = recyclerView.getWidth();
			int normalWidth = DisplayUtils.getReferenceWidth(context) / spanCount;
			int minDelta = Integer.MAX_VALUE;
			int previousDelta = Integer.MAX_VALUE;

			// Pick the column count whose width is closest to the reference column width
			int min = 0;
			// Tries spanCount through spanCount + 8, so the result is never below the requested
			// count.
			int max = 9;
			for (int i = min; i < max; i++) {
				int columns = spanCount + i;
				int columnWidth = rangeSize / columns;
				int delta = Math.abs(columnWidth - normalWidth);

				if (delta < minDelta) {
					bestSpanCount = columns;
					minDelta = delta;
				} else if (delta > previousDelta) {
					spanCount = bestSpanCount;
					return spanCount;
				}

				previousDelta = delta;
			}

			spanCount = bestSpanCount;
		} else {
			recyclerView.getWidth();
		}

		return spanCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		this.recyclerViewRef = new WeakReference<RecyclerView>(view);
		// Recomputes from the requested count; the adapted count goes to GridLayoutManager alone, so
		// this.spanCount keeps the requested one.
		super.setSpanCount(calculateSpanCount(this.spanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		// Drops the view and a pending span updater so a detached RecyclerView is not held or
		// measured.
		this.recyclerViewRef = new WeakReference<RecyclerView>(null);
		if (this.spanUpdater != null) {
			//noinspection deprecation
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this.spanUpdater);
		}
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		this.spanCount = spanCount;
	}

	protected final class GlobalLayoutSpanUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public GlobalLayoutSpanUpdater(RecyclerView view) {
			super();

			this.recyclerView = view;
		}

		/**
		 * Removes itself first so the recomputation runs once per registration; before API 16 the
		 * removal method has the older name.
		 */
		public final void onGlobalLayout() {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				//noinspection deprecation
				this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(ColumnGridLayoutManager.this.spanCount));
		}
	}
}
