/*
 * Wraps an activity's page in a frame driven by a ViewDragHelper. attachToActivity must run before
 * any touch, because the callbacks use the activity and the content view it moves. Only a drag
 * that starts at the left edge captures the page, which then moves sideways between 0 and the
 * layout width. On release the page settles back to 0 or out to the full width, and reaching the
 * full width finishes the activity with no closing animation.
 */
package com.pelvotia.menu.view.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's page: a drag from the left edge slides the page right, and a page let go
 * past a third of the width (or flung right) slides out and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
	private final ViewDragHelper mDragHelper;
	private Activity mActivity;
	private View mContentView;

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				// A touch anywhere else never captures the page; onEdgeDragStarted captures it
				// instead.
				return false;
			}

			@Override
			public void onEdgeDragStarted(int edgeFlags, int pointerId) {
				mDragHelper.captureChildView(mContentView, pointerId);
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				return Math.min(Math.max(left, 0), getWidth());
			}

			@Override
			public void onViewReleased(View child, float xvel, float yvel) {
				// Any rightward fling slides the page out, and any leftward fling brings it back.
				// With no horizontal speed the page must be past a third of the width, beyond 360
				// px on a 1080 px layout.
				boolean out = xvel > 0 || (xvel == 0 && child.getLeft() > getWidth() / 3);
				mDragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0);
				// invalidate leads to computeScroll, which keeps the settle moving frame by frame.
				invalidate();
			}

			@Override
			public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
				// Position callbacks keep arriving while the settle ends, so the isFinishing check
				// stops finish from being called twice.
				if (left >= getWidth() && !mActivity.isFinishing()) {
					mActivity.finish();
					mActivity.overridePendingTransition(0, 0);
				}
			}
		});
		mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	/** Moves the activity's page from its window into this layout, and this layout into the window. */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		mContentView = decor.getChildAt(0);
		decor.removeView(mContentView);
		addView(mContentView);
		decor.addView(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mDragHelper.processTouchEvent(ev);
		// Returning true keeps the rest of an intercepted gesture coming to the helper.
		return true;
	}

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}
}
