/*
 * Lets the scroll content be dragged past either end by moving the child's translationY at half
 * the finger's speed, and animates it back to zero when the finger lifts. The pull is held only in
 * that translation, so no field needs resetting between gestures.
 */
package com.pelvotia.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.pelvotia.menu.interfaces.OnReboundScrollListener;
import com.pelvotia.menu.util.ViewUtil;

/**
 * A ScrollView whose content can be pulled past its top or bottom and springs back on release,
 * telling the listener downPull (pulled down at the top) or upPull (pulled up at the bottom).
 */
public class ReboundScrollView extends ScrollView {
	private static final float DAMPING = 0.5f;
	private OnReboundScrollListener mListener;
	private float mLastY;

	public ReboundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnReboundScrollListener(OnReboundScrollListener listener) {
		mListener = listener;
	}

	public void scrollToTop() {
		ViewUtil.scrollToTop(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View content = getChildAt(0);
		if (content == null) {
			// With no child there is nothing to pull, so the ScrollView handles the touch as
			// usual.
			return super.onTouchEvent(ev);
		}
		float pull = content.getTranslationY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			mLastY = ev.getY();
			boolean atTop = getScrollY() == 0;
			// When the content is no taller than the view, this holds at scroll 0 as well, so the
			// content can be pulled in both directions.
			boolean atBottom = getScrollY() >= content.getHeight() - getHeight();
			// A pull that is under way takes every move until it is back at rest, and returning
			// true keeps the ScrollView from scrolling at the same time. A 40 px move down at the
			// top moves the content 20 px.
			if (pull != 0 || (dy > 0 && atTop) || (dy < 0 && atBottom)) {
				float next = pull + dy * DAMPING;
				// the pull stops at the resting place, it does not cross it
				content.setTranslationY(pull > 0 ? Math.max(next, 0) : pull < 0 ? Math.min(next, 0) : next);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The sign of the pull at release picks the callback: a positive pull, with the
			// content moved down, gives downPull.
			if (pull != 0) {
				content.animate().translationY(0);
				if (mListener != null) {
					if (pull > 0) {
						mListener.downPull();
					} else {
						mListener.upPull();
					}
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
