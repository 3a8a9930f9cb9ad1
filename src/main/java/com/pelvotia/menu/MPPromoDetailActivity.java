/*
 * Shows one promotion in an in-app web view and lets the user share it. The PromoInfo arrives as
 * the "promo" extra from the promo list. init loads its wap_url, then creates the Umeng share
 * service and fills it with title, link and image. getUrl must run first because it stores promo,
 * and initShare must run before setShareData because it creates share.
 */
package com.pelvotia.menu;

import RenriTix.PromoInfo;

import com.pelvotia.menu.business.ShareBusiness;
import com.pelvotia.menu.view.MPWebView;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.pelvotia_promo_detail)
public class MPPromoDetailActivity extends SwipeBackActivity {

	@ViewById(R.id.promo_detail_webview)
	MPWebView webView;
	
	UMSocialService mController;
	ShareBusiness share;
	private PromoInfo promo;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPPromoDetailActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPPromoDetailActivity"); // 保证 onPageEnd 在onPause
													// 之前调用,因为 onPause
													// 中会保存信息
		MobclickAgent.onPause(this);
	}
	
	@AfterViews
	public void init(){
		String url = getUrl();
		
		webView.getWebView().loadUrl(url);
		
		initShare();
		setShareData();
	}
	
	private String getUrl(){
		promo = (PromoInfo) getIntent().getSerializableExtra("promo");
		
		return promo.getWap_url();
	}
	
	@Click(R.id.promo_detail_share)
	public void share(){
		// Opens the share panel with the content set in setShareData.
		mController.openShare(MPPromoDetailActivity.this, false);
	}
	
	private void setShareData() {
		// Title and link are joined with no separator.
		String content = promo.getTitle() + promo.getWap_url();
		String imageUrl = promo.getWap_img();
		
		share.setShareContent(content, imageUrl);
		
		share.setWeiXinContent(getResources().getString(R.string.goods_detail_share2), 
				content,promo.getWap_url(), imageUrl);
	}
	
	private void initShare() {
		mController = UMServiceFactory.getUMSocialService(getPackageName());
		
		// Renren and Douban are removed from the share panel.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN);
		
		
		share = new ShareBusiness(this, mController);
	}
	
	@Click(R.id.promo_detail_left)
	public void back(){
		finish();
	}

}
