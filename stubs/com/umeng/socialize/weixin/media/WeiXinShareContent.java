// Stand-in for the Umeng social share SDK: only the members this app calls (no network, no real sharing).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/** 微信好友的分享内容 */
public class WeiXinShareContent extends BaseShareContent {
}
