/*
 * A loopj response handler that changes only how messages are queued. It leaves the parent's
 * handleMessage and callbacks unchanged.
 */
package com.pelvotia.menu.util;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * loopj's handler on the main thread holds its responder only weakly, so a garbage collection
 * between the end of a request and the main looper's turn would lose the reply. Each message is
 * posted instead as a task that holds this handler until it is handled, on the same thread.
 */
public class HeldResponseHandler extends AsyncHttpResponseHandler {

	@Override
	protected void sendMessage(final Message msg) {
		// The anonymous Runnable holds msg and, through handleMessage, holds this handler as
		// strong references until it runs.
		postRunnable(new Runnable() {
			@Override
			public void run() {
				handleMessage(msg);
			}
		});
	}
}
