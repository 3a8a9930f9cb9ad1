package me.maxwin.view;

// Stand-in for the StaggeredGridView library (a multi-column list with pull-to-refresh and
// load-more; not served by any registry). Items fill two columns, each going to the shorter
// one, between a header row and a footer row: position 0 is the header, item n is position n+1.

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

public class StaggeredGridView extends PLA_AdapterView<ListAdapter> {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int COLUMNS = 2;

	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};
	private final List<View> items = new ArrayList<View>();
	private final List<Integer> itemTypes = new ArrayList<Integer>();
	private final TextView header, footer;
	private IXListViewListener listener;
	private boolean pullRefreshEnable = true, pullLoadEnable, refreshing, loading;
	private String refreshTime, loadMoreTime;
	private int[] lefts = new int[0], tops = new int[0];
	private int contentHeight;
	private final int touchSlop, releaseDistance;
	private float downY;
	private int downScroll, overScroll;
	private boolean dragging;

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		releaseDistance = (int) (60 * density);
		header = newRow(context, density);
		footer = newRow(context, density);
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
		addView(header);
		addView(footer);
	}

	private static TextView newRow(Context context, float density) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
		return tv;
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillItems();
	}

	/** Rebuilds the item rows from the adapter, handing the old rows back as convert views. */
	private void fillItems() {
		// Every adapter item gets a view here, all at once on each data change. Android's list
		// views, and the library's grid, build views only for the rows on screen and recycle them
		// as rows scroll by.
		List<View> old = new ArrayList<View>(items);
		List<Integer> oldTypes = new ArrayList<Integer>(itemTypes);
		items.clear();
		itemTypes.clear();
		removeAllViews();
		addView(header);
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			int type = adapter.getItemViewType(i);
			View convert = i < old.size() && oldTypes.get(i) == type ? old.get(i) : null;
			View v = adapter.getView(i, convert, this);
			items.add(v);
			itemTypes.add(type);
			addView(v);
		}
		addView(footer);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			stopRefresh();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		loading = false;
		showFooter();
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	public void setLoadMoreTime(String time) {
		loadMoreTime = time;
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void stopLoadMore() {
		loading = false;
		showFooter();
	}

	private void showHeader(String text) {
		header.setText(refreshTime == null ? text : text + "\n最近更新: " + refreshTime);
		header.setVisibility(VISIBLE);
	}

	private void showFooter() {
		String text = loading ? "正在加载..." : "上拉加载更多";
		footer.setText(loadMoreTime == null ? text : text + "\n最近加载: " + loadMoreTime);
		footer.setVisibility(pullLoadEnable ? VISIBLE : GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		int columnWidth = inner / COLUMNS;
		int n = getChildCount();
		lefts = new int[n];
		tops = new int[n];
		int[] bottoms = new int[COLUMNS];
		lefts[0] = lefts[n - 1] = getPaddingLeft();
		int y = getPaddingTop() + measureRow(header, inner);
		for (int c = 0; c < COLUMNS; c++) {
			bottoms[c] = y;
		}
		for (int i = 1; i < n - 1; i++) {
			int c = 0;
			for (int k = 1; k < COLUMNS; k++) {
				if (bottoms[k] < bottoms[c]) {
					c = k;
				}
			}
			View v = getChildAt(i);
			lefts[i] = getPaddingLeft() + c * columnWidth;
			tops[i] = bottoms[c];
			bottoms[c] += measureRow(v, columnWidth);
		}
		for (int b : bottoms) {
			y = Math.max(y, b);
		}
		tops[n - 1] = y;
		y += measureRow(footer, inner);
		contentHeight = y + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
	}

	private static int measureRow(View v, int width) {
		if (v.getVisibility() == GONE) {
			return 0;
		}
		int h = v.getLayoutParams() == null ? 0 : v.getLayoutParams().height;
		v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h > 0
				? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return v.getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount() && i < tops.length; i++) {
			View v = getChildAt(i);
			if (v.getVisibility() != GONE) {
				v.layout(lefts[i], tops[i], lefts[i] + v.getMeasuredWidth(), tops[i] + v.getMeasuredHeight());
			}
		}
		if (getScrollY() > maxScroll()) {
			scrollTo(0, maxScroll());
		}
	}

	private int maxScroll() {
		return Math.max(0, contentHeight - getHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startTouch(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getY() - downY) > touchSlop) {
			dragging = true;
		}
		return dragging;
	}

	private void startTouch(MotionEvent ev) {
		downY = ev.getY();
		downScroll = getScrollY();
		overScroll = 0;
		dragging = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				drag(downScroll - (int) (ev.getY() - downY));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				release();
			} else {
				click(ev);
			}
			dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			overScroll = 0;
			if (!refreshing) {
				header.setVisibility(GONE);
			}
			break;
		}
		return true;
	}

	/** Scrolls to y; past the top or the end the rest counts as a pull (negative past the top). */
	private void drag(int y) {
		int max = maxScroll();
		overScroll = y < 0 ? y : y > max ? y - max : 0;
		scrollTo(0, Math.max(0, Math.min(max, y)));
		if (overScroll < 0 && pullRefreshEnable && !refreshing) {
			showHeader(-overScroll >= releaseDistance ? "松开刷新数据" : "下拉刷新");
		}
	}

	private void release() {
		if (-overScroll >= releaseDistance && pullRefreshEnable && !refreshing) {
			refreshing = true;
			showHeader("正在刷新...");
			if (listener != null) {
				listener.onRefresh();
			}
		} else if (overScroll >= releaseDistance && pullLoadEnable && !loading) {
			loading = true;
			showFooter();
			if (listener != null) {
				listener.onLoadMore();
			}
		} else if (!refreshing) {
			header.setVisibility(GONE);
		}
		overScroll = 0;
	}

	/** A tap goes to the listener with the tapped row's position (header 0, item n at n+1). */
	private void click(MotionEvent ev) {
		int x = (int) ev.getX(), y = (int) ev.getY() + getScrollY();
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v.getVisibility() == VISIBLE && x >= v.getLeft() && x < v.getRight()
					&& y >= v.getTop() && y < v.getBottom()) {
				if (mOnItemClickListener != null) {
					playSoundEffect(android.view.SoundEffectConstants.CLICK);
					long id = i >= 1 && i <= items.size() ? adapter.getItemId(i - 1) : -1;
					mOnItemClickListener.onItemClick(this, v, i, id);
				}
				return;
			}
		}
	}
}
