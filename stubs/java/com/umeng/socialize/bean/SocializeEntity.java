package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng social SDK's entity: what one social service keeps for a share.
 */
public class SocializeEntity {
	public final String descriptor;
	public String shareContent;
	/** Media by the platform it is for; the null key holds the media for every other platform. */
	public final Map<SHARE_MEDIA, UMediaObject> shareMedia = new HashMap<SHARE_MEDIA, UMediaObject>();

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
