// Stand-in for the Umeng social share SDK: only the members this app calls (no network, no real sharing).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/** 微信朋友圈的分享内容 */
public class CircleShareContent extends BaseShareContent {
}
