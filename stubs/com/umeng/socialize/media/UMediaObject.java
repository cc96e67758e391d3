// Stand-in for the Umeng social share SDK: only the members this app calls (no network, no real sharing).
package com.umeng.socialize.media;

/** 可以交给 UMSocialService.setShareMedia 的分享内容 */
public interface UMediaObject {
}
