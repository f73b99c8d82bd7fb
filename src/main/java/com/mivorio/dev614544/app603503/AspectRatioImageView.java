/*
 * Sizes an image view from its drawable's aspect ratio along the locked dimensions, and can cap
 * the size by a fraction of a chosen ancestor's size. The constructor reads the lock flags,
 * ancestor id and ratios from XML attributes once. onMeasure finds the content box, shrinks it to
 * the ancestor cap, and hands exact specs built from the drawable's intrinsic size to ImageView's
 * own measuring.
 */
package com.mivorio.dev614544.app603503;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

@SuppressWarnings({"UnusedDeclaration"})
public class AspectRatioImageView extends ImageView {
	private final boolean widthLocked;
	private final boolean heightLocked;

	// -1 means no ancestor cap; any other value is the id onMeasure looks for among the ancestors.
	private final int parentId;

	// Fractions of the matching ancestor's width and height used as upper bounds; with both at 1.0
	// the ancestor search is skipped.
	private final double widthRatio;
	private final double heightRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		final TypedArray attributes = context.obtainStyledAttributes(attrs,
			R.styleable.AspectRatioImageView, defStyle, 0);
		// dimensionLock is a bit flag: bit 1 locks width, bit 2 locks height; a value of 3 locks
		// both.
		this.widthLocked = (attributes.getInt(R.styleable.AspectRatioImageView_dimensionLock, 0) & 1) == 1;
		this.heightLocked = (attributes.getInt(R.styleable.AspectRatioImageView_dimensionLock, 0) & 2) == 2;
		this.parentId = attributes.getResourceId(R.styleable.AspectRatioImageView_parentId, -1);
		this.widthRatio = attributes.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
		this.heightRatio = attributes.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
		attributes.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

		final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		final int paddingX = getPaddingLeft() + getPaddingRight();
		final int paddingY = getPaddingTop() + getPaddingBottom();

		// Content box inside the padding, taken from the spec sizes whatever the spec mode.
		double targetWidth = widthSpecSize - paddingX;
		double targetHeight = heightSpecSize - paddingY;

		if (this.parentId != -1 && (this.widthRatio != 1.0d || this.heightRatio != 1.0d)) {
			View parent = getParent() instanceof View ? (View) getParent() : null;
			// Walks up the ancestors to the first one with the matching id and stops there, even
			// if that ancestor has no layout params.
			while (parent != null) {
				if (parent.getId() == this.parentId) {
					final ViewGroup.LayoutParams parentLp = parent.getLayoutParams();
					if (parentLp != null) {
						// A fixed layout size wins over the measured one. Example: ancestor width
						// 400, widthRatio 0.5 and paddingX 20 give 180, so a target of 300 is cut
						// to 180; a cap of zero or less is ignored.
						final double parentWidth = (parentLp.width > 0 ? parentLp.width
							: parent.getMeasuredWidth()) * this.widthRatio - paddingX;
						final double parentHeight = (parentLp.height > 0 ? parentLp.height
							: parent.getMeasuredHeight()) * this.heightRatio - paddingY;

						if (parentWidth > 0 && targetWidth > parentWidth) {
							targetWidth = parentWidth;
						}

						if (parentHeight > 0 && targetHeight > parentHeight) {
							targetHeight = parentHeight;
						}
					}

					break;
				}

				parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
			}
		}

		Drawable drawable = getDrawable();
		if (drawable != null) {
			if (this.widthLocked && this.heightLocked) {
				final double width = drawable.getIntrinsicWidth();
				final double height = drawable.getIntrinsicHeight();

				// A drawable with no intrinsic size has no ratio to keep, so default measuring is
				// used.
				if (width <= 0 || height <= 0) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					return;
				}

				// Fits the drawable inside the target box. Example: a 200x100 drawable with a
				// 300x300 target gives scale min(1.5, 3) = 1.5, so the view is exactly 300x150
				// plus padding; the added 0.5 rounds to nearest.
				final double scale = Math.min(Math.abs(targetWidth / width), Math.abs(targetHeight / height));

				super.onMeasure(
					MeasureSpec.makeMeasureSpec((int) (width * scale + 0.5) + paddingX, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec((int) (height * scale + 0.5) + paddingY, MeasureSpec.EXACTLY));
				return;
			}

			if (this.widthLocked) {
				final double width = drawable.getIntrinsicWidth();

				if (width > 0) {
					// Keeps the width spec and derives the height: a target width of 300 with a
					// 200x100 drawable gives (int) 150.5 = 150, plus vertical padding.
					super.onMeasure(widthMeasureSpec,
						MeasureSpec.makeMeasureSpec((int) (0.5 + (targetWidth * drawable.getIntrinsicHeight()) / width)
							+ paddingY, MeasureSpec.EXACTLY));
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}

				return;
			}

			if (this.heightLocked) {
				final double height = drawable.getIntrinsicHeight();

				if (height > 0) {
					// Mirror of the width-locked case: the height spec is kept and the width is
					// scaled by the drawable's width-to-height ratio.
					super.onMeasure(
						MeasureSpec.makeMeasureSpec((int) (0.5 + (targetHeight * drawable.getIntrinsicWidth()) / height)
							+ paddingX, MeasureSpec.EXACTLY), heightMeasureSpec);
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}

				return;
			}
		}

		// No drawable, or no dimension locked: plain ImageView measuring.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
