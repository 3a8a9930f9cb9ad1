/*
 * Shows a coupon's instruction page in a web view. The address is built from the ticket id when a
 * "coupon" extra is present, and is otherwise taken from the "url" extra. init makes the title bar
 * transparent, hides the right button and hands the navigation title view to the web view's chrome
 * client before loading. The back key steps back through web history, and the activity closes only
 * when there is none.
 */
package com.pelvotia.menu;

import RenriTix.CouponListInfo;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvotia.menu.view.MPWebView;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.coupon_instruction)
public class MPCouponInstructionActivity extends SwipeBackActivity {

	@ViewById(R.id.web_webview)
	MPWebView webview;
	@ViewById(R.id.btn_back)
	Button back;
	@ViewById
	Button btn_right;
	@ViewById
	TextView tv_navigate_title;
	@ViewById
	View activity_title;
	String web_title;
	
	
	@AfterViews
	public void init() {
		
		webview.getChromeClient().setTv_title(tv_navigate_title);
		
		activity_title.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		btn_right.setVisibility(View.INVISIBLE);
		
		loadWeb();
		
	}
	
	public void loadWeb() {
		webview.getWebView().loadUrl(getUrl());
	}
	
	private CouponListInfo getCoupon() {
		return (CouponListInfo) getIntent().getSerializableExtra("coupon");
	}
	
	private String getUrl(){
			// A "coupon" extra takes priority over "url"; with neither extra present, loadUrl
			// receives null.
			return getCoupon()==null?getIntent().getStringExtra("url"):"http://buy.coupons.example/home/ticket/wap-show/tid/"+getCoupon().getTicket_id();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Returning true consumes the key after goBack; with no history the default handling
		// closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.getWebView().canGoBack()) {
			webview.getWebView().goBack();
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Click(R.id.btn_back)
	public void finishActivity() {
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPCouponInstructionActivity");
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause(); 
		MobclickAgent.onPageEnd("MPCouponInstructionActivity"); 
		MobclickAgent.onPause(this);
	}
	
}
