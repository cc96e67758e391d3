// Stand-in for the Umeng social share SDK: only the members this app calls (no network, no real sharing).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;
import java.util.List;

/**
 * 分享服务：记下各平台的分享内容；openShare 弹出分享面板（AlertDialog），列出可用平台和各自要分享的内容。
 */
public class UMSocialService {

	private final String descriptor;
	private final HashMap<SHARE_MEDIA, BaseShareContent> platformContents = new HashMap<SHARE_MEDIA, BaseShareContent>();
	private String shareContent;
	private UMImage shareImage;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	/** 平台专用的内容（微信、朋友圈、短信）或所有平台共用的图片 */
	public void setShareMedia(UMediaObject media) {
		if (media instanceof WeiXinShareContent) {
			platformContents.put(SHARE_MEDIA.WEIXIN, (BaseShareContent) media);
		} else if (media instanceof CircleShareContent) {
			platformContents.put(SHARE_MEDIA.WEIXIN_CIRCLE, (BaseShareContent) media);
		} else if (media instanceof SmsShareContent) {
			platformContents.put(SHARE_MEDIA.SMS, (BaseShareContent) media);
		} else if (media instanceof UMImage) {
			shareImage = (UMImage) media;
		}
	}

	/** 所有平台共用的文字 */
	public void setShareContent(String content) {
		shareContent = content;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		List<SHARE_MEDIA> platforms = getConfig().getPlatforms();
		String[] items = new String[platforms.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = describe(platforms.get(i));
		}
		// Picking a platform does nothing here, because the items have no click listener; the
		// Umeng SDK shares to the platform that is picked.
		new AlertDialog.Builder(activity)
				.setTitle("分享到")
				.setItems(items, null)
				.setNegativeButton("取消", null)
				.show();
	}

	private String describe(SHARE_MEDIA platform) {
		BaseShareContent media = platformContents.get(platform);
		String title = media == null ? null : media.getTitle();
		String content = media != null && media.getShareContent() != null ? media.getShareContent() : shareContent;
		String url = media == null ? null : media.getTargetUrl();
		UMImage image = media != null && media.getShareImage() != null ? media.getShareImage() : shareImage;
		StringBuilder sb = new StringBuilder(platform.getLabel());
		if (title != null) {
			sb.append("\n标题：").append(title);
		}
		if (content != null) {
			sb.append("\n内容：").append(content);
		}
		if (url != null) {
			sb.append("\n链接：").append(url);
		}
		if (image != null) {
			sb.append("\n图片：").append(image);
		}
		return sb.toString();
	}
}
