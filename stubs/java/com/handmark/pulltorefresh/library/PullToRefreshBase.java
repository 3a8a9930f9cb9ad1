package com.handmark.pulltorefresh.library;

// Stand-in for the Android-PullToRefresh library (not served by any registry): a vertical
// LinearLayout around a refreshable view; a drag at its top or end calls the refresh listener.

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls start a refresh; BOTH until the code sets another. */
	public enum Mode {
		PULL_DOWN_TO_REFRESH, BOTH, MANUAL_REFRESH_ONLY
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

	protected final T mRefreshableView;
	protected final TextView mHeader, mFooter;
	/**
	 * BOTH from the start here. The library starts in pull-from-start (pull-down) mode unless the
	 * layout's ptrMode attribute sets another.
	 */
	private Mode mode = Mode.BOTH;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private boolean refreshing;
	private int pull = PULL_NONE;
	private float downY;
	private final int touchSlop, releaseDistance;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		releaseDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = newIndicator(context);
		mFooter = newIndicator(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addIndicators();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the inner view shows its first row, so a downward drag is a pull. */
	protected abstract boolean isReadyForPullDown();

	/** True when the inner view shows its last row, so an upward drag is a pull. */
	protected abstract boolean isReadyForPullUp();

	/** Puts the indicators above and below the inner view. */
	protected void addIndicators() {
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private static TextView newIndicator(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(android.view.Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		return tv;
	}

	/** Shows an indicator with the text, or folds it to no height when text is null. */
	private static void showIndicator(TextView tv, String text) {
		ViewGroup.LayoutParams lp = tv.getLayoutParams();
		lp.height = text == null ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
		tv.setLayoutParams(lp);
		if (text != null) {
			tv.setText(text);
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
		this.listener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener2 = listener;
		this.listener = null;
	}

	public void onRefreshComplete() {
		refreshing = false;
		showIndicator(mHeader, null);
		showIndicator(mFooter, null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (refreshing || mode == Mode.MANUAL_REFRESH_ONLY) {
				break;
			}
			float dy = ev.getY() - downY;
			if (dy > touchSlop && isReadyForPullDown()) {
				pull = PULL_DOWN;
			} else if (dy < -touchSlop && mode == Mode.BOTH && isReadyForPullUp()) {
				pull = PULL_UP;
			}
			break;
		}
		return pull != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pull == PULL_NONE) {
			return super.onTouchEvent(ev);
		}
		float distance = Math.abs(ev.getY() - downY);
		boolean release = distance >= releaseDistance;
		TextView indicator = pull == PULL_DOWN ? mHeader : mFooter;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			showIndicator(indicator, pull == PULL_DOWN ? (release ? "松开刷新" : "下拉刷新")
					: (release ? "松开加载更多" : "上拉加载更多"));
			break;
		case MotionEvent.ACTION_UP:
			int done = pull;
			pull = PULL_NONE;
			if (release) {
				startRefresh(done);
			} else {
				showIndicator(indicator, null);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			pull = PULL_NONE;
			showIndicator(indicator, null);
			break;
		}
		return true;
	}

	private void startRefresh(int direction) {
		refreshing = true;
		showIndicator(direction == PULL_DOWN ? mHeader : mFooter,
				direction == PULL_DOWN ? "正在刷新..." : "正在加载...");
		if (listener2 != null) {
			if (direction == PULL_DOWN) {
				listener2.onPullDownToRefresh(this);
			} else {
				listener2.onPullUpToRefresh(this);
			}
		} else if (listener != null) {
			listener.onRefresh(this);
		}
	}
}
