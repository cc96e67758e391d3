// Stand-in for the Umeng social share SDK: only the members this app calls (no network, no real sharing).
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

/** 把短信加入分享面板 */
public class SmsHandler {

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().addPlatform(SHARE_MEDIA.SMS);
	}
}
