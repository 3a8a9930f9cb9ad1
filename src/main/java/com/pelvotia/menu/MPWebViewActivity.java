/*
 * Shows, inside an MPWebView, the web page whose address comes from the launching intent's "url"
 * extra; without that extra it shows an error image and an error title instead. The back key steps
 * back through the web history before leaving the activity. Resume and pause report the page's
 * start and end, plus the activity's resume and pause, to Umeng analytics.
 */
package com.pelvotia.menu;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelvotia.menu.view.MPWebView;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.pelvotia_web)
public class MPWebViewActivity extends MPBaseActivity {
	@ViewById(R.id.web_error)
	ImageView error;
	@ViewById(R.id.web_webview)
	MPWebView webView;

	@AfterViews
	public void init() {
		String url = getUrl();
		Log.i("webview的链接", String.valueOf(url));
		
		// Runs before the title hookup below, so the error title is already set when the url is
		// null.
		isError(url);
		
		webView.getChromeClient().setTv_title(getActivity_title());
	}
	
	private void isError(String url) {
		if (url == null) {
			error.setVisibility(View.VISIBLE);
			getActivity_title().setText("出错拉");
		} else {
			webView.getWebView().loadUrl(url);
			error.setVisibility(View.GONE);
		}
	}
	
	private String getUrl() {
		return getIntent().getStringExtra("url");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean flag = false;
	    // Back is consumed only while the web view has history; any other key, or back on the
	    // first page, falls through to the default handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)&&webView.getWebView().canGoBack()) {   
	    	webView.getWebView().goBack();   
	        flag = true;   
	    } else
	    	flag = super.onKeyDown(keyCode, event);
	    return flag;   
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPWebViewActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPWebViewActivity");
		MobclickAgent.onPause(this);
	}
}
