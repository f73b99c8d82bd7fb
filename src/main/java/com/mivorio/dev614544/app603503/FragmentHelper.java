package com.mivorio.dev614544.app603503;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's bitmap cache, shared by the grid and the viewer and sized to an eighth of the heap.
 */
public final class FragmentHelper {
	private static FragmentHelper instance;

	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String path, BitmapDrawable drawable) {
			return drawable.getBitmap().getByteCount();
		}
	};

	public static synchronized FragmentHelper getInstance(Context context) {
		if (instance == null) {
			instance = new FragmentHelper();
		}
		return instance;
	}

	/**
	 * Returns the cached drawable for the asset path, or starts the task, which caches it, and
	 * returns null.
	 */
	public BitmapDrawable loadBitmap(String path, ImageLoadTask task) {
		final BitmapDrawable cached = cache.get(path);
		if (cached == null) {
			task.execute(this);
		}
		return cached;
	}

	void put(String path, BitmapDrawable drawable) {
		cache.put(path, drawable);
	}
}
