// Stand-in for the Umeng social share SDK: only the members this app calls (no network, no real sharing).
package com.umeng.socialize.bean;

/** 分享平台 */
public enum SHARE_MEDIA {
	WEIXIN("微信"),
	WEIXIN_CIRCLE("微信朋友圈"),
	SMS("短信"),
	RENREN("人人网"),
	DOUBAN("豆瓣");

	private final String label;

	private SHARE_MEDIA(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
