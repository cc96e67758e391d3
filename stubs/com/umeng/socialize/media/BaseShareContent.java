// Stand-in for the Umeng social share SDK: only the members this app calls (no network, no real sharing).
package com.umeng.socialize.media;

/** 某个平台的分享内容：标题、文字、链接、图片 */
public class BaseShareContent implements UMediaObject {

	protected String title;
	protected String shareContent;
	protected String targetUrl;
	protected UMImage shareImage;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareContent(String content) {
		this.shareContent = content;
	}

	public void setTargetUrl(String url) {
		this.targetUrl = url;
	}

	public void setShareImage(UMImage image) {
		this.shareImage = image;
	}

	public String getTitle() {
		return title;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public UMImage getShareImage() {
		return shareImage;
	}
}
