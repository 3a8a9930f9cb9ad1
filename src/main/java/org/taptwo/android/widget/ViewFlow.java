/*
 * Pages through an adapter one full-width view at a time and loads only a window of views around
 * the selection. setSelection rebuilds that window and scrolls to the selected child. Touch moves
 * scroll freely inside the window, and on release snapToScreen animates to one child through
 * mSnapTask, whose end calls setSelection so the window re-centres on the new position.
 * mCurrentAdapterIndex minus mCurrentBufferIndex is the adapter position of the first loaded
 * child, and onScrollChanged uses it to report absolute offsets to the FlowIndicator.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * An AdapterView that shows its adapter's views one screen wide side by side, and pages through
 * them by a horizontal swipe or, once started, on a timer. It keeps the views of the selected
 * position and of mSideBuffer positions on each side of it.
 */
public class ViewFlow extends AdapterView<Adapter> {
	/**
	 * Pixels per second, compared with the speed the VelocityTracker computes over 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 1000;
	/**
	 * Children in adapter order, from the first loaded position to the last; child i is laid out i
	 * screen widths from the left.
	 */
	private final LinkedList<View> mLoadedViews = new LinkedList<View>();
	private Adapter mAdapter;
	private int mCurrentAdapterIndex;
	private int mCurrentBufferIndex;
	/**
	 * -1 means no snap is pending; otherwise it is the buffer index that the running snap will end
	 * on.
	 */
	private int mNextScreen = -1;
	/**
	 * With the default of 2, at most five views are loaded: the selection and two on each side.
	 */
	private int mSideBuffer = 2;
	private final Scroller mScroller;
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private float mLastMotionX;
	private boolean mDragging;
	private FlowIndicator mIndicator;
	private long mTimeSpan = 3000;
	private boolean mAutoFlow;
	private final Runnable mAutoFlowTask = new Runnable() {
		@Override
		public void run() {
			// snapToScreen clamps to the last loaded child, so at the adapter's last position the
			// timer keeps firing without moving.
			snapToScreen(mCurrentBufferIndex + 1);
			postDelayed(this, mTimeSpan);
		}
	};

	// moves the scroll a step each frame; at the end, the page reached becomes the selection
	private final Runnable mSnapTask = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				ViewCompat.postOnAnimation(ViewFlow.this, this);
			} else if (mNextScreen != -1) {
				// The buffer-index step equals the adapter step. With positions 3 to 7 loaded and
				// 5 selected at index 2, ending on index 3 selects 6.
				int moved = mNextScreen - mCurrentBufferIndex;
				mNextScreen = -1;
				if (moved != 0) {
					setSelection(mCurrentAdapterIndex + moved);
				}
			}
		}
	};

	/** Told when another position comes to rest on the screen. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		// The indicator gets a reference back to the flow, whose width it divides scroll offsets
		// by.
		mIndicator.setViewFlow(this);
	}

	/** The pause of the auto flow between two pages, in milliseconds. */
	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing the task first stops repeated starts from stacking several timer chains.
		removeCallbacks(mAutoFlowTask);
		postDelayed(mAutoFlowTask, mTimeSpan);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		// Dropping the old views stops them from being passed to the new adapter for reuse. With
		// an empty adapter, setSelection returns at once and nothing is shown.
		mLoadedViews.clear();
		removeAllViewsInLayout();
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return mLoadedViews.isEmpty() ? null : mLoadedViews.get(mCurrentBufferIndex);
	}

	/** Shows position, loading the views around it; views still in range are kept, others reused. */
	@Override
	public void setSelection(int position) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// Out-of-range positions are clamped, not refused.
		position = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		int first = Math.max(0, position - mSideBuffer);
		// The long arithmetic keeps position + mSideBuffer from overflowing when an adapter
		// reports a huge count, as a looping one may.
		int last = (int) Math.min(mAdapter.getCount() - 1L, (long) position + mSideBuffer);
		int oldFirst = mCurrentAdapterIndex - mCurrentBufferIndex;
		List<View> old = new ArrayList<View>(mLoadedViews);
		LinkedList<View> spare = new LinkedList<View>();
		// Old views outside the new range become convertViews for the positions that have to be
		// created.
		for (int k = 0; k < old.size(); k++) {
			if (oldFirst + k < first || oldFirst + k > last) {
				spare.add(old.get(k));
			}
		}
		mLoadedViews.clear();
		// Children are added again in window order, so each child's index equals its buffer index,
		// which onLayout and snapping rely on.
		removeAllViewsInLayout();
		// With a side buffer of 2, an old window of 3..7 and a new position of 6 give a window of
		// 4..8. The views for 4 to 7 are kept, and the view of 3 is passed to getView for 8.
		for (int i = first; i <= last; i++) {
			int k = i - oldFirst;
			View child = k >= 0 && k < old.size() ? old.get(k) : mAdapter.getView(i, spare.poll(), this);
			mLoadedViews.add(child);
			LayoutParams params = child.getLayoutParams();
			addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
		}
		mCurrentAdapterIndex = position;
		mCurrentBufferIndex = position - first;
		// A running snap is dropped, so mSnapTask cannot apply an old step to the new window.
		mScroller.forceFinished(true);
		mNextScreen = -1;
		// Keeps the selected page in view after the window has shifted. Before layout the width is
		// 0, and onLayout scrolls again.
		scrollTo(mCurrentBufferIndex * getWidth(), 0);
		requestLayout();
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), position);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// An exact height is passed on to the pages. Otherwise they are measured with no limit and
		// the flow takes the tallest.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * (r - l), 0, (i + 1) * (r - l), child.getMeasuredHeight());
		}
		// The scroll is not reset while a drag or snap is moving it, or the page would jump under
		// the finger.
		if (mScroller.isFinished() && !mDragging) {
			scrollTo(mCurrentBufferIndex * (r - l), 0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// the auto flow waits while a finger is down
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			removeCallbacks(mAutoFlowTask);
		} else if (mAutoFlow && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
			startAutoFlowTimer();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastMotionX = ev.getX();
			// A DOWN during a running snap is intercepted at once, so the finger catches the
			// moving page.
			mDragging = !mScroller.isFinished();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
			// The start point moves to where the slop was crossed, so the first scroll step does
			// not jump by the slop.
			mLastMotionX = ev.getX();
			mDragging = true;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			mDragging = true;
			int x = getScrollX() + (int) (mLastMotionX - ev.getX());
			mLastMotionX = ev.getX();
			// Scrolling stays within the loaded children: at width 1080 with five children,
			// scrollX stays within 0..4320.
			scrollTo(Math.max(0, Math.min(x, (mLoadedViews.size() - 1) * getWidth())), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			// Without a fling, the nearer child wins: scrollX 1700 at width 1080 gives (1700 +
			// 540) / 1080 = 2.
			int screen = getWidth() == 0 ? mCurrentBufferIndex : (getScrollX() + getWidth() / 2) / getWidth();
			// A positive velocity means the finger moved right, which goes to the previous page.
			if (velocity > SNAP_VELOCITY) {
				screen = mCurrentBufferIndex - 1;
			} else if (velocity < -SNAP_VELOCITY) {
				screen = mCurrentBufferIndex + 1;
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			snapToScreen(screen);
			break;
		}
		return true;
	}

	private void snapToScreen(int bufferIndex) {
		// Clamping keeps the target among the loaded children.
		mNextScreen = Math.max(0, Math.min(bufferIndex, mLoadedViews.size() - 1));
		int dx = mNextScreen * getWidth() - getScrollX();
		// The duration is 2 ms per pixel, so a full 1080 px page takes 2160 ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		// Only one snap task chain runs at a time.
		removeCallbacks(mSnapTask);
		ViewCompat.postOnAnimation(this, mSnapTask);
	}


	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// scroll origins counted from adapter position 0, not from the first loaded view
			int origin = (mCurrentAdapterIndex - mCurrentBufferIndex) * getWidth();
			// With first loaded position 3, width 1080 and scrollX 2160, the indicator receives
			// 5400.
			mIndicator.onScrolled(origin + h, v, origin + oldh, oldv);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A timer that was started earlier resumes when the view is attached again.
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending timer runs are dropped so they do not fire while detached; mAutoFlow stays set
		// so the timer restarts on reattach.
		removeCallbacks(mAutoFlowTask);
		super.onDetachedFromWindow();
	}
}
