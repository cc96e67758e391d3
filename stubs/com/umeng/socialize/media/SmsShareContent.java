// Stand-in for the Umeng social share SDK: only the members this app calls (no network, no real sharing).
package com.umeng.socialize.media;

/** 短信的分享内容 */
public class SmsShareContent extends BaseShareContent {
}
