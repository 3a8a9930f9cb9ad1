/*
 * Sets up the Umeng social share controller and fills in share content. The constructor registers
 * the WeChat friend and Moments handlers and SMS sharing, then sets the Sina and Tencent Weibo SSO
 * handlers on the controller's config. After construction, callers set the content with
 * setWeiXinContent for WeChat and setShareContent for the other platforms. The same context and
 * controller are used by every method.
 */
package com.pelvotia.menu.business;

import android.content.Context;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享的业务罗辑
 */
public class ShareBusiness {
	private Context context;
	private UMSocialService mController;
	
	public ShareBusiness(Context context, UMSocialService mController){
		this.context = context;
		this.mController = mController;
		
		// Registration happens in the constructor, so the platforms are ready before any content
		// is set or a share panel is opened.
		addWeiXin();
		addSms();
		sinaWeiBo();
		tencentWeiBo();
	}
	
	/**
	 * 添加微信平台分享
	 */
	public void addWeiXin(){
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(context, "YOUR_WECHAT_APP_ID");
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, "YOUR_WECHAT_APP_ID");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}
	
	/**
	 * 启用短信分享
	 */
	public void addSms(){
		// 添加短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}
	
	/**
	 * 设置腾讯微博SSO
	 */
	public void tencentWeiBo(){
		// 设置腾讯微博SSO handler
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
	}
	
	/**
	 * 设置新浪微博SSO handler
	 */
	public void sinaWeiBo(){
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}
	
	/**
	 * 设置微信分享的内容
	 * 
	 * @param title
	 * @param content
	 * @param url
	 * @param imgUrl
	 */
	public void setWeiXinContent(String title, String content, String url, String imgUrl){
		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// Friends and Moments each get their own content object, carrying the same title, text,
		// target URL and image.
		weixinContent.setShareContent(content);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(url);
		weixinContent.setShareImage(new UMImage(context, imgUrl));
		mController.setShareMedia(weixinContent);

		// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setTitle(title);
		circleMedia.setShareImage(new UMImage(context, imgUrl));
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);
	}
	
	/**
	 * 设置分享给新浪和腾讯的内容
	 * 
	 * @param content
	 * @param imgUrl
	 */
	public void setShareContent(String content, String imgUrl){
		// The plain text and image here feed the platforms that have no dedicated content object,
		// such as the Weibo targets.
		mController.setShareContent(content);
		mController.setShareMedia(new UMImage(context, imgUrl));
	}

}
