/*
 * Static helpers that size, scroll and animate views for the menu screens. Several methods measure
 * children with an unspecified spec and add up their heights so that a ListView or
 * StaggeredGridView gets the full height it needs to show every item. Others scale image
 * LayoutParams to a target width while keeping the picture's aspect ratio. The sizing methods
 * change the view's own LayoutParams object in place and return it, but they never call
 * setLayoutParams or requestLayout. The remaining methods wrap activity transitions, scroll
 * resets, swipe-back layout inflation and a screen-dependent angle.
 */
package com.pelvotia.menu.util;

import RenriTix.GoodsInfo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.pelvotia.menu.R;
import com.pelvotia.menu.view.swipeback.SwipeBackLayout;

import me.maxwin.view.StaggeredGridView;

public class ViewUtil {

	/**
	 * 设置ListView的正确高度
	 * 
	 * @param listView
	 */
	public static LayoutParams setListViewDynamicHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		// Without an adapter there is nothing to measure, and null tells the caller that no params
		// were changed.
		if (adapter == null) {
			return null;
		}
		// Each row is inflated fresh through getView with no convertView. It is measured with spec
		// 0, which is size 0 in UNSPECIFIED mode, so the row reports its own preferred height.
		int totalHeight = 0;
		for (int i = 0, len = adapter.getCount(); i < len; i++) {
		
			// listAdapter.getCount()返回数据项的数目
			View listItem = adapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		// The height adds one divider between each pair of rows, e.g. 3 rows of 60px with 2px
		// dividers give 180 + 2*2 = 184.
		LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (adapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		return params;
	}

	/**
	 * 设置ListView的正确高度(统一高度)
	 * 
	 * @param listView
	 */
	public static LayoutParams setListViewDynamicHeight(ListView lv,int itemHeight) {
		ListAdapter adapter = lv.getAdapter();
		if (adapter == null) {
			return null;
		}	
		LayoutParams params = lv.getLayoutParams();
		// This variant trusts every row to be itemHeight tall instead of inflating rows, e.g. 5
		// rows of 100px with 1px dividers give 500 + 4 = 504.
		params.height = (itemHeight*adapter.getCount())+ (lv.getDividerHeight() * (adapter.getCount() - 1));
		
		return params;
	}
	
	/**
	 * ScrollView 置顶
	 */
	public static void scrollToTop(final ScrollView sv) {
		// post runs the scroll later on the UI thread, after work already queued such as a pending
		// layout of new content, so the scroll happens after that work.
		sv.post(new Runnable() {

			@Override
			public void run() {
				sv.scrollTo(0, 0);
			}

		});
	}

	/**
	 * 获得滑动返回功能的页面在主布局
	 * 
	 * @param activity
	 */
	public static SwipeBackLayout getSwipeBackLayout(Activity activity) {

		// The layout is inflated with no parent, so its root must be a SwipeBackLayout or the cast
		// throws ClassCastException.
		SwipeBackLayout layout = (SwipeBackLayout) LayoutInflater
				.from(activity).inflate(R.layout.swipe_back_base, null);
		layout.attachToActivity(activity);
		return layout;

	}

	/**
	 * overridePendingTransition only takes effect when it is called right after startActivity or
	 * finish. Here the new page slides in from the right while the old page plays the remain
	 * animation.
	 */
	public static void startActivityAnim(Activity activity) {
		// 启动新的页面动画
		activity.overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

	public static void backActivityAnim(Activity activity) {
		// An enter animation of 0 means none, so only the leaving page slides out to the right.
		activity.overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	// 获取view的宽
	public static int getViewWidth(View view) {
		// Spec 0 in UNSPECIFIED mode lets the view report its unconstrained width. The call
		// overwrites the view's measured size until its next layout pass.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredWidth();
	}

	// 获取view的高
	public static int getViewHeight(View view) {
		// This is the same unconstrained measure as getViewWidth, but it returns the height.
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		view.measure(width, height);
		return view.getMeasuredHeight();
	}

	// imageView图片自适应设置大小
	public static LayoutParams imageViewAdapt(LayoutParams params,
			Screen screen, int picWidth, int picHeight) {
		int screenWidth = screen.getWidth();
		int screenHeight = screen.getHeight();
		// Width is forced to the screen width and height is scaled by the same factor, then
		// truncated to int. For example, screen 1080 and picture 540x300 give scale 2.0 and height
		// 600. A picWidth of 0 makes the scale infinite, and the int cast clamps the result.
		double scale = screenWidth / (double) picWidth;
		int scaledHeight = (int) (picHeight * scale);
		params.width = screenWidth;
		params.height = scaledHeight;

		Log.w("图片", "宽:" + picWidth + " 高:" + picHeight);
		Log.w("屏幕", "宽:" + screenWidth + " 高:" + screenHeight);
		Log.w("比例", scale + "");
		Log.w("已改图片", params.width + " " + params.height);
		return params;
	}

	// imageView图片自适应设置大小
	public static LayoutParams imageViewAdapt(LayoutParams params,
			int screenWidth, int picWidth, int picHeight) {

		// Same scaling as the Screen overload, with the target width passed in directly.
		double scale = screenWidth / (double) picWidth;
		int scaledHeight = (int) (picHeight * scale);

		params.width = screenWidth;
		params.height = scaledHeight;

		Log.w("图片", "宽:" + picWidth + " 高:" + picHeight);

		Log.w("比例", scale + "");
		Log.w("已改图片", params.width + " " + params.height);
		return params;
	}

	// grid imageView图片自适应设置大小
	public static LayoutParams gridImageAdapt(int screenWidth,
			ImageView imageView, int picWidth, int picHeight) {
		LayoutParams params = imageView.getLayoutParams();
		// Here screenWidth is the width the grid cell should take, and the ImageView's own params
		// are changed in place.
		double scale = screenWidth / (double) picWidth;
		int scaledHeight = (int) (picHeight * scale);

		params.width = screenWidth;
		params.height = scaledHeight;
		Log.w("grid需要宽度", screenWidth + "");
		Log.w("grid图片", "宽:" + picWidth + " 高:" + picHeight);
		Log.w("grid比例", scale + "");
		Log.w("grid已改图片", params.width + " " + params.height);
		return params;
	}

	/**
	 * 根据屏幕宽高获取下拉的圆心角
	 * 
	 * @return
	 */
	public static float getRoundDegree(Activity context) {

		// 95 stays as the result when the width is under 480 and the height is under 1800.
		float roundDegree = 95;

		Screen screenSize = Tool.getDisplayScreen(context);
		int screenWidth = screenSize.getWidth();

		// Branches are tested in order: a width of 480–719 gives 45 and 720–1079 gives 95. Any
		// other screen at least 1800 tall then gives 150 before the width ≥1080 test is reached,
		// so 1080x1920 gives 150. Only wide screens under 1800 tall give 220.
		if (screenWidth >= 480 && screenWidth < 720) {
			roundDegree = 45;
		} else if (screenWidth >= 720 && screenWidth < 1080) {
			roundDegree = 95;

		} else if (screenSize.getHeight() >= 1800) {
			roundDegree = 150;

		} else if (screenWidth >= 1080) {
			roundDegree = 220;

		}

		return roundDegree;
	}

	/**
	 * 设置GridView高度(错落布局)
	 * 
	 * @param context
	 */
	public static LayoutParams getGridViewHeightParams(Context context,
			ListAdapter mAdapter, StaggeredGridView gridView) {
		/**
		 * 重新计算GridView的高度
		 */
		int heightOne = 0;
		// Running heights of the two staggered columns.
		int heightTwo = 0;
		// Each item is placed once. At i = 0, item 0 goes to column one and item 1 to column two.
		// For each middle i, item i+1 goes to the shorter column, and the last i adds nothing. For
		// example, heights 100, 80, 50 give 100/80 first, then 50 goes to column two, making 130.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Each item except the first and the last is inflated and measured twice, once as
			// height_b and later as height_a.
			int height_a = ViewUtil.getGoodsItemHeight(i, mAdapter, gridView);
			// height_b stays 0 for the last item, so with a single item only its own height
			// counts.
			int height_b = 0;
			// 预测一下下一item的高度
			if (i != mAdapter.getCount() - 1) {
				height_b = ViewUtil.getGoodsItemHeight(i + 1, mAdapter,
						gridView);
			}
			if (i == 0) {
				heightOne += height_a;
				heightTwo += height_b;
			} else if (i != 0 && i != mAdapter.getCount() - 1) {
				// 下一项放到较矮的一侧
				if (heightOne < heightTwo) {
					heightOne += height_b;
				} else {
					heightTwo += height_b;
				}
			}

		}
		LayoutParams layoutParams = gridView.getLayoutParams();
		// The taller column sets the height, plus a 6dp gap for each item after the first, e.g.
		// 130px plus two gaps for three items.
		int maxHeight = heightOne > heightTwo ? heightOne : heightTwo;

		layoutParams.height = (maxHeight + (Tool.dipToPx(context, 6) * (mAdapter
				.getCount() - 1)));
	
		return layoutParams;
	}

	/**
	 * 预测GoodsItem的高度
	 * 
	 * @return
	 */
	public static int getGoodsItemHeight(int position, ListAdapter mAdapter,
			StaggeredGridView gridView) {
		int measureHeight = 0;

		// The adapter's items must be GoodsInfo, or the cast throws ClassCastException.
		GoodsInfo goodsInfo = (GoodsInfo) mAdapter.getItem(position);
		View childView = mAdapter.getView(position, null, gridView);

		// The row layout must contain goods_item_image, or iv is null and its measure call throws.
		ImageView iv = (ImageView) childView
				.findViewById(R.id.goods_item_image);

		// The row is measured with its default image size, and then that ImageView's height is
		// swapped for the picture height stored on the item. For example, row 400, image 200 and
		// stored 350 give 550. getHeight must be a numeric string, or parseInt throws
		// NumberFormatException.
		childView.measure(0, 0);
		measureHeight = childView.getMeasuredHeight();

		iv.measure(0, 0);
		int measureHeightChild = iv.getMeasuredHeight();
		// 减去ImageView原高度再加上设置的图片高度
		measureHeight -= measureHeightChild;
		measureHeight += (Integer.parseInt(goodsInfo.getHeight()));
	
		return measureHeight;

	}
}
