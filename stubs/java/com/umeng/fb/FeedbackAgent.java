package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng feedback SDK: there is no feedback service here, so nothing is synced
 * and no conversation screen opens.
 */
public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
		Log.i("FeedbackAgent", "feedback asked from " + context.getClass().getSimpleName());
	}
}
