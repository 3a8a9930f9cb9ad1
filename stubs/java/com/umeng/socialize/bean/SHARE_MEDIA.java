package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's platforms: those the code names and those its share
 * handlers add.
 */
public enum SHARE_MEDIA {
	SINA("新浪微博"), TENCENT("腾讯微博"), RENREN("人人网"), DOUBAN("豆瓣"), WEIXIN("微信"),
	WEIXIN_CIRCLE("微信朋友圈"), SMS("短信");

	/** The name the share board shows. */
	public final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}
}
