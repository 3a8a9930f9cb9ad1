package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng social SDK's media: what a share carries beside its text.
 */
public abstract class UMediaObject {
	/** The platform this media is for, or null when it is for every platform. */
	public SHARE_MEDIA getTargetPlatform() {
		return null;
	}
}
