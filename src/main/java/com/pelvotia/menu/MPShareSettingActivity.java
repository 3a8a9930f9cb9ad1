/*
 * Keeps two toggles in step with whether the Umeng social service holds an authorization for Sina
 * Weibo and Tencent Weibo, and turns each toggle change into an authorization request or a
 * removal. After views are bound, init builds the shared controller, reads the stored
 * authorization into the toggles, and only then attaches the listeners. Each listener calls
 * doOauth or deleteOauth, both of which go through the same controller, and then reads the stored
 * state again.
 */
package com.pelvotia.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.utils.OauthHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.share_setting)
public class MPShareSettingActivity extends SwipeBackActivity{
	/**
	 * Created in initShare. Every auth, delete and share call goes through it, so initShare must
	 * run before any listener fires.
	 */
	UMSocialService mController ; 
	@ViewById(R.id.share_sina_check)
	ToggleButton sina_check;
	@ViewById(R.id.share_tx_check)
	ToggleButton tx_check;
	private final SHARE_MEDIA mSinaMedia = SHARE_MEDIA.SINA;
	private final SHARE_MEDIA mTencentMedia = SHARE_MEDIA.TENCENT;

	@AfterViews
	public void init(){
		initShare();
		// The toggles are set before any listener exists, so this first sync does not start an
		// authorization or a deletion.
		isOauth();
		setCheckBoxListener();
	}
	
	// 判断是否授权
	private void isOauth(){
		// Reads the stored authorization from OauthHelper, so each toggle follows that state
		// rather than the user's last tap.
		if(OauthHelper.isAuthenticated(this, mSinaMedia)){
			sina_check.setChecked(true);
		}else{
			sina_check.setChecked(false);
		}
		if(OauthHelper.isAuthenticated(this, mTencentMedia)){
			tx_check.setChecked(true);
		}else{
			tx_check.setChecked(false);
		}
	}
	
	private void setCheckBoxListener(){
		sina_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					openSinaSSO();
				}else{
					closeSinaSSO();
				}
				// doOauth and deleteOauth finish asynchronously, so this may read the state from
				// before the request. A setChecked that changes a toggle calls its listener again.
				isOauth();
			}
		});
		
		tx_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					openTencentSSO();
				}else{
					closeTencentSSO();
				}
				isOauth();
			}
		});
	}
	
	
	private void initShare(){
		//获取分享功能控制器对象
		mController = UMServiceFactory.getUMSocialService(getPackageName());
		//移除指定平台
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		//设置腾讯微博和新浪微博SSO handler
		tencentWeiBo();
		sinaWeiBo();
	}
	
	private void openSinaSSO(){
		doOauth(SHARE_MEDIA.SINA);
	}

	/**
	 * @功能描述 : 设置腾讯微博SSO handler
	 */
	public void tencentWeiBo(){
		 mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
	}
	
	/**
	 * @功能描述 : 设置新浪微博SSO handler
	 */
	public void sinaWeiBo(){
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}
	
	/**
	 * Starts the OAuth flow for type. onStart, onError and onCancel do nothing, so only completion
	 * gives the user feedback.
	 */
	private void doOauth(final SHARE_MEDIA type){
		mController.doOauthVerify(this, type, new SocializeListeners.UMAuthListener() {
			
			@Override
			public void onStart(SHARE_MEDIA platform) {
				
			}
			
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				
			}
			
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// On completion it first calls directShare for the platform with null content. It
				// then shows a success toast only when the returned bundle has a non-empty uid,
				// and a failure toast otherwise, including for a null bundle.
				mController.directShare(MPShareSettingActivity.this, type, null);
				if(value != null && !TextUtils.isEmpty(value.getString("uid"))){
					Toast.makeText(MPShareSettingActivity.this, "授权成功.", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(MPShareSettingActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		});
	}
	
	private void openTencentSSO(){
		doOauth(mTencentMedia);
	}
	
	private void closeSinaSSO(){
		// 删除授权
		deleteOauth(mSinaMedia);
	}
	
	private void closeTencentSSO(){
		// 删除授权
		deleteOauth(mTencentMedia);
	}
	
	private void deleteOauth(final SHARE_MEDIA type){
		// Both callbacks only log the platform's authorization state, before and after the delete,
		// with the status code on completion. No UI is updated here.
		mController.deleteOauth(MPShareSettingActivity.this, type, new SocializeListeners.SocializeClientListener() {
			
			@Override
			public void onStart() {
				Log.d("deleteOauth","sina="+OauthHelper.isAuthenticated(MPShareSettingActivity.this,type));
			}
			
			@Override
			public void onComplete(int status, SocializeEntity entity) {
				Log.d("deleteOauth", status+"      sina="+OauthHelper.isAuthenticated(MPShareSettingActivity.this,type));
			}
		});
	}
	@Click(R.id.back)
	public void back(){
		finish();
	}
	
	

	/**
	 * Pairs the page start with the page end in onPause under the same page name for Umeng
	 * analytics.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPShareSettingActivity");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPShareSettingActivity");
		MobclickAgent.onPause(this);
	}
}
