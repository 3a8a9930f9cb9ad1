// Stand-in for the patched Volley's ImageLoader: adds the rounded-corner getImageListener;
// the served ImageRequest and RequestQueue fetch and decode.
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Loads pictures through the queue, keeping them in an ImageCache. */
public class ImageLoader {
	private final RequestQueue mRequestQueue;
	private final ImageCache mCache;

	public interface ImageCache {
		public Bitmap getBitmap(String url);

		public void putBitmap(String url, Bitmap bitmap);
	}

	public interface ImageListener extends Response.ErrorListener {
		/** Called once at once (bitmap null unless cached), then with the loaded bitmap. */
		public void onResponse(ImageContainer response, boolean isImmediate);
	}

	public class ImageContainer {
		private Bitmap mBitmap;
		private final String mRequestUrl;

		public ImageContainer(Bitmap bitmap, String requestUrl) {
			mBitmap = bitmap;
			mRequestUrl = requestUrl;
		}

		public Bitmap getBitmap() {
			return mBitmap;
		}

		public String getRequestUrl() {
			return mRequestUrl;
		}
	}

	public ImageLoader(RequestQueue queue, ImageCache imageCache) {
		mRequestQueue = queue;
		mCache = imageCache;
	}

	public ImageContainer get(final String requestUrl, final ImageListener listener) {
		// Here the cache is keyed by the bare url, calls from any thread go ahead, and each miss
		// sends its own request. Volley's ImageLoader keys the cache by the url plus the maximum
		// width, height and scale type. It throws when it is not called on the main thread, and it
		// merges misses for the same key into one request.
		final ImageContainer container = new ImageContainer(mCache.getBitmap(requestUrl), requestUrl);
		listener.onResponse(container, true);
		if (container.mBitmap == null) {
			mRequestQueue.add(new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap bitmap) {
					mCache.putBitmap(requestUrl, bitmap);
					container.mBitmap = bitmap;
					listener.onResponse(container, false);
				}
			}, 0, 0, Bitmap.Config.RGB_565, listener));
		}
		return container;
	}

	public static ImageListener getImageListener(ImageView view, int defaultImageResId, int errorImageResId) {
		return getImageListener(null, view, defaultImageResId, errorImageResId, 0, 0, 0);
	}

	/** Shows the picture scaled to maxWidth x maxHeight (when given) with corners of radius roundDegree. */
	public static ImageListener getImageListener(Context context, final ImageView view,
			final int defaultImageResId, final int errorImageResId, final int maxWidth, final int maxHeight,
			final float roundDegree) {
		return new ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}
			}

			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				Bitmap bitmap = response.getBitmap();
				if (bitmap == null) {
					if (defaultImageResId != 0) {
						view.setImageResource(defaultImageResId);
					}
					return;
				}
				if (maxWidth > 0 && maxHeight > 0) {
					bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
				}
				if (roundDegree > 0) {
					Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
					new Canvas(rounded).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
							roundDegree, roundDegree, paint);
					bitmap = rounded;
				}
				view.setImageBitmap(bitmap);
			}
		};
	}
}
