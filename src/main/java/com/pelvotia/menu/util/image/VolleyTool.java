/*
 * Keeps one Volley request queue and one image loader for the whole process, both created on the
 * first getInstance call. The loader looks a picture up by URL in a memory LruCache before going
 * to the network, and stores each loaded picture there.
 */
package com.pelvotia.menu.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/** The app's one Volley RequestQueue and one ImageLoader, with a memory cache of pictures. */
public class VolleyTool {
	private static VolleyTool mInstance;
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	private VolleyTool(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
		// The limit is an eighth of the heap limit in bytes, and sizeOf counts bytes too. With a
		// 64 MB heap the cache holds 8 MB, about 52 bitmaps of 200 by 200 pixels at 800 row bytes
		// each.
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
				(int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String url, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
		mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static synchronized VolleyTool getInstance(Context context) {
		if (mInstance == null) {
			// The application context is kept, so the singleton holds on to no activity. Later
			// calls ignore the context they pass.
			mInstance = new VolleyTool(context.getApplicationContext());
		}
		return mInstance;
	}

	public RequestQueue getmRequestQueue() {
		return mRequestQueue;
	}

	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}
}
