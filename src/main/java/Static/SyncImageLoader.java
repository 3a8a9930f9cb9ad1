/*
 * Fetches a Drawable from a URL on a new thread for each call. The result goes to the listener on
 * the main thread, together with the caller's tag t, so each answer can be matched to its request.
 * No image is cached.
 */
package Static;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/** Loads a picture from a URL on its own thread and answers on the main thread. */
public class SyncImageLoader {

	/**
	 * The handler is bound to the main looper when the loader is constructed, so the loader itself
	 * may be created on any thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface OnImageLoadListener {
		public void onImageLoad(Integer t, Drawable drawable);

		public void onError(Integer t);
	}

	public void loadImage(final int t, final String imageUrl, final OnImageLoadListener listener) {
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = null;
				try {
					InputStream in = new URL(imageUrl).openStream();
					// createFromStream gives null for data it cannot decode, and that ends in
					// onError just as a network failure does.
					drawable = Drawable.createFromStream(in, "src");
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Drawable result = drawable;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							listener.onImageLoad(t, result);
						} else {
							listener.onError(t);
						}
					}
				});
			}
		}.start();
	}
}
