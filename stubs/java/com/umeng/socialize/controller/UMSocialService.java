package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.utils.OauthHelper;

import java.util.UUID;

/**
 * Stand-in for the Umeng social service. It keeps what the code sets for a share; no social site
 * is reachable here, so a share that has something to send succeeds and goes no further. Linking
 * an account succeeds at once and is kept by OauthHelper until it is removed.
 */
public class UMSocialService {
	/** Status of a share or a removal that went through. */
	private static final int STATUS_OK = 200;
	/** Status of a share with neither text nor media. */
	private static final int STATUS_NOTHING_TO_SHARE = -1;
	private final SocializeEntity entity;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocialConfig();
	}

	public void setShareContent(String content) {
		entity.shareContent = content;
	}

	public void setShareMedia(UMediaObject media) {
		entity.shareMedia.put(media.getTargetPlatform(), media);
	}

	/**
	 * The share board: a list of the config's platforms; the one picked is shared to and the
	 * outcome is toasted. The flag changes nothing here.
	 */
	public void openShare(final Activity activity, boolean flag) {
		final SHARE_MEDIA[] platforms = getConfig().getPlatforms();
		String[] labels = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			labels[i] = platforms[i].label;
		}
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						directShare(activity, platforms[which], new SocializeListeners.SnsPostListener() {
							@Override
							public void onStart() {
							}

							@Override
							public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
								Toast.makeText(activity, status == STATUS_OK ? "分享成功" : "分享失败",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}).show();
	}

	public void directShare(Context context, SHARE_MEDIA platform,
			SocializeListeners.SnsPostListener listener) {
		UMediaObject media = entity.shareMedia.containsKey(platform) ? entity.shareMedia.get(platform)
				: entity.shareMedia.get(null);
		int status = media != null || !TextUtils.isEmpty(entity.shareContent) ? STATUS_OK
				: STATUS_NOTHING_TO_SHARE;
		Log.i("UMSocialService", "share to " + platform + ": " + status + " " + entity.shareContent);
		if (status == STATUS_OK && (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE)) {
			// WeChat answers a share by starting the app's wxapi.WXEntryActivity.
			context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		if (listener != null) {
			listener.onStart();
			listener.onComplete(platform, status, entity);
		}
	}

	/** Links an account of the platform; the uid stands for the one the platform would give. */
	public void doOauthVerify(Activity activity, SHARE_MEDIA platform,
			SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		String uid = UUID.randomUUID().toString();
		OauthHelper.getTokens(activity).edit().putString(platform.name(), uid).commit();
		Bundle value = new Bundle();
		value.putString("uid", uid);
		listener.onComplete(value, platform);
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform,
			SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		OauthHelper.getTokens(context).edit().remove(platform.name()).commit();
		listener.onComplete(STATUS_OK, entity);
	}
}
