package com.handmark.pulltorefresh.library;

// Stand-in for the Android-PullToRefresh library's ScrollView: pulls at the top or the
// bottom of the scrolled content.

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// This inner ScrollView gets no layout attributes and no id. The library builds it from
		// the attributes and gives it its own scrollview id.
		return new ScrollView(context);
	}

	/** The layout's child goes into the inner ScrollView. */
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		if (mRefreshableView != null && child != mRefreshableView && child != mHeader
				&& child != mFooter) {
			mRefreshableView.addView(child, params);
		} else {
			super.addView(child, index, params);
		}
	}

	@Override
	protected boolean isReadyForPullDown() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		View content = mRefreshableView.getChildAt(0);
		return content == null
				|| mRefreshableView.getScrollY() + mRefreshableView.getHeight() >= content.getHeight();
	}
}
