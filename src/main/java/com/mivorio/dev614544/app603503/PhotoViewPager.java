/*
 * A plain ViewPager subclass: both constructors only pass through, the attribute one serving
 * layout inflation.
 */
package com.mivorio.dev614544.app603503;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager, inflated from photo_main.
 */
public class PhotoViewPager extends ViewPager {
	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
