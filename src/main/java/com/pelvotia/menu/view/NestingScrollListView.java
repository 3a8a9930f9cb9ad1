/*
 * Passes an AT_MOST height of Integer.MAX_VALUE >> 2, which fits in a MeasureSpec's size bits, so
 * the list measures every row and never has anything left to scroll.
 */
package com.pelvotia.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView inside a ScrollView (group-buy layouts): it takes the full height of all its rows and does not scroll. */
public class NestingScrollListView extends ListView {

	public NestingScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
