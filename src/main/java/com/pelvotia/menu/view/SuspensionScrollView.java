/*
 * Adds only the constructor used by layout inflation, so it scrolls exactly like a plain
 * ScrollView.
 */
package com.pelvotia.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The goods detail's ScrollView, under which a suspended (floating) bar may sit. */
public class SuspensionScrollView extends ScrollView {

	public SuspensionScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
