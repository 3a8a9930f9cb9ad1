/*
 * Passes the activity to ViewUtil.getSwipeBackLayout in onPostCreate, which runs after onCreate,
 * so the content set there is already in the window.
 */
package com.pelvotia.menu.view.swipeback;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelvotia.menu.util.ViewUtil;

/** An activity whose page can be swiped right, from the left edge, to finish it. */
public class SwipeBackActivity extends FragmentActivity {

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ViewUtil.getSwipeBackLayout(this);
	}
}
