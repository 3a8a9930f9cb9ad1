package com.handmark.pulltorefresh.library;

// Stand-in for the Android-PullToRefresh library's list: a ListView whose first row is the
// pull-down indicator, so item clicks count that header row (adapter item n is position n+1).

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private ListAdapter adapter;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The layout's list attributes (divider, selector, ...) go to the inner list; the
		// outer view keeps its id, background and padding.
		ListView lv = new ListView(context, attrs);
		// The library gives its inner list the id android.R.id.list. Here the inner list has no
		// id.
		lv.setId(View.NO_ID);
		lv.setBackground(null);
		lv.setPadding(0, 0, 0, 0);
		return lv;
	}

	@Override
	protected void addIndicators() {
		mRefreshableView.addHeaderView(wrap(mHeader), null, false);
		mRefreshableView.addFooterView(wrap(mFooter), null, false);
	}

	/** A list row sizes its child freely, so the indicator folds inside a row of its own. */
	private View wrap(View indicator) {
		FrameLayout row = new FrameLayout(getContext());
		row.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
		return row;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView lv = mRefreshableView;
		return lv.getChildCount() == 0
				|| (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView lv = mRefreshableView;
		int n = lv.getChildCount();
		return n == 0 || (lv.getLastVisiblePosition() == lv.getCount() - 1
				&& lv.getChildAt(n - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom());
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		mRefreshableView.setAdapter(adapter);
	}

	/** The adapter given to setAdapter, without the header and footer rows. */
	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}
}
