/*
 * A mostly static "recommend to friends" screen, built by AndroidAnnotations from the @EActivity
 * layout, so it is started through the generated MPRecommendToFriendsActivity_ class. Tapping
 * left_lay closes it. onResume and onPause report Umeng page start, page end and session events
 * under the screen's name.
 */
package com.pelvotia.menu.personceter;

import com.pelvotia.menu.R;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * 推荐给朋友应用
 *
 */
@EActivity(R.layout.pelvotia_to_friends_activity)
public class MPRecommendToFriendsActivity extends SwipeBackActivity {
	/**
	 * Called after views are bound; it does nothing at present.
	 */
	@AfterViews
	void init(){
		
	}
	
	@Click(R.id.left_lay)
	void backOnclcik(){
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPRecommendToFriendsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPRecommendToFriendsActivity");
		MobclickAgent.onPause(this);
	}
}
