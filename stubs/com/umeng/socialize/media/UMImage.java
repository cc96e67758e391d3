// Stand-in for the Umeng social share SDK: only the members this app calls (no network, no real sharing).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** 分享的图片：网址或 Bitmap */
public class UMImage implements UMediaObject {

	private String url;
	private Bitmap bitmap;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public String toString() {
		if (url != null) {
			return url;
		}
		if (bitmap != null) {
			return "图片 " + bitmap.getWidth() + "x" + bitmap.getHeight();
		}
		return "（空图片）";
	}
}
