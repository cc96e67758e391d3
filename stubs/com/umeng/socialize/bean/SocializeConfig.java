// Stand-in for the Umeng social share SDK: only the members this app calls (no network, no real sharing).
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.List;

/** 分享面板上的平台：由各平台的 Handler.addToSocialSDK() 加入，removePlatform 去掉（去掉的不再加入） */
public class SocializeConfig {

	private static final SocializeConfig sConfig = new SocializeConfig();

	/** 全局的配置，各 Handler 和各 UMSocialService 共用 */
	public static SocializeConfig getSocializeConfig() {
		return sConfig;
	}

	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
	private final List<SHARE_MEDIA> removed = new ArrayList<SHARE_MEDIA>();

	public void removePlatform(SHARE_MEDIA... medias) {
		for (SHARE_MEDIA media : medias) {
			platforms.remove(media);
			if (!removed.contains(media)) {
				removed.add(media);
			}
		}
	}

	public void addPlatform(SHARE_MEDIA media) {
		if (!removed.contains(media) && !platforms.contains(media)) {
			platforms.add(media);
		}
	}

	public List<SHARE_MEDIA> getPlatforms() {
		return platforms;
	}
}
