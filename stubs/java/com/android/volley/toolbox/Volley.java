// Stand-in for the patched Volley's Volley class: mcxiaoke volley 1.0.19 lacks setCacheDir.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.io.File;

public class Volley {
	private static String cacheDir = "volley";

	/** Names the folder, under the app's cache folder, of the queues made from now on. */
	public static void setCacheDir(String dirName) {
		cacheDir = dirName;
	}

	public static RequestQueue newRequestQueue(Context context) {
		RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), cacheDir)),
				new BasicNetwork(new HurlStack()));
		queue.start();
		return queue;
	}
}
