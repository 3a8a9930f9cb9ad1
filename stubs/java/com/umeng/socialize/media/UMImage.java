package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng social SDK's image: the address of the picture a share carries.
 */
public class UMImage extends UMediaObject {
	public final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}
}
