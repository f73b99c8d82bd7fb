/*
 * Loads one asset into one ImageView in two steps. doInBackground reads and decodes the asset and
 * stores the result in the FragmentHelper passed to execute, and onPostExecute then applies it on
 * the main thread. A decoded result stays cached even when the view no longer wants it.
 */
package com.mivorio.dev614544.app603503;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread into the cache, and sets it on the view only while the
 * view's tag still names that path.
 */
public class ImageLoadTask extends AsyncTask<FragmentHelper, Void, BitmapDrawable> {
	/**
	 * Held weakly so that a pending load does not keep a discarded view alive.
	 */
	private final WeakReference<ImageView> viewRef;
	private final Resources resources;
	private final String path;

	public ImageLoadTask(ImageView view, String path) {
		this.viewRef = new WeakReference<ImageView>(view);
		// Resources are taken now, so the background step never touches the view.
		this.resources = view.getResources();
		this.path = path;
	}

	@Override
	protected BitmapDrawable doInBackground(FragmentHelper... cache) {
		try {
			final InputStream in = resources.getAssets().open(path);
			try {
				final BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
				cache[0].put(path, drawable);
				return drawable;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A failed open yields null, which onPostExecute skips, and nothing is cached.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		final ImageView view = viewRef.get();
		if (drawable != null && view != null && path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
		}
	}
}
