package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng social SDK's WeChat handler: WeChat friends, or the circle once set.
 */
public class UMWXHandler extends UMSsoHandler {
	/**
	 * Context and app id are ignored here, while Umeng's handler registers the app id with WeChat.
	 */
	public UMWXHandler(Context context, String appId) {
		super(SHARE_MEDIA.WEIXIN);
	}

	public void setToCircle(boolean toCircle) {
		platform = toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
	}
}
