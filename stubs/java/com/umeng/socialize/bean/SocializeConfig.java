package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Arrays;
import java.util.EnumSet;

/**
 * Stand-in for the Umeng social SDK's config: one for the app, holding the platforms that the
 * share board offers.
 */
public class SocializeConfig {
	private static final SocializeConfig CONFIG = new SocializeConfig();
	private final EnumSet<SHARE_MEDIA> platforms = EnumSet.noneOf(SHARE_MEDIA.class);

	public static SocializeConfig getSocialConfig() {
		return CONFIG;
	}

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		platforms.add(handler.getPlatform());
	}

	public synchronized void removePlatform(SHARE_MEDIA... removed) {
		platforms.removeAll(Arrays.asList(removed));
	}

	public synchronized SHARE_MEDIA[] getPlatforms() {
		return platforms.toArray(new SHARE_MEDIA[platforms.size()]);
	}
}
