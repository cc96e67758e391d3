/*
 * Builds and opens a share panel through the Umeng social SDK for a ShareModel, with WeChat
 * friends, WeChat Moments and SMS as targets. begin registers each platform handler and attaches
 * its content to one UMSocialService controller, then opens the panel. invitFriends fills a
 * ShareModel with an invite link and passes it to begin. The type field decides whether the WeChat
 * targets get a bare image or a titled link with text.
 */
package com.alletor.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.alletor.app.http.AHttpParams;
import com.alletor.app.http.UrlProduce;
import com.alletor.app.model.MobileUser;
import com.alletor.app.model.ShareModel;
import com.alletor.refresh.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;

public class ShareHelper {

	public static void begin(Context ctx,ShareModel shareInfo) {
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// Drops Renren and Douban from the platforms offered in the panel.
		mController.getConfig().removePlatform( SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		String appID = "WX_APP_ID_PLACEHOLDER";
		
		/** 微信好友设置 **/
		UMWXHandler wxHandler = new UMWXHandler(ctx, appID);
		wxHandler.addToSocialSDK();
		
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// Image shares set only the picture, so WeChat friends get no text, title or link.
		if(shareInfo.type == ShareType.SHARE_IMG){
			if(shareInfo.imgurl != null){
				// A file: URI is turned into a local path and decoded to a bitmap, so the image is
				// read from disk; any other string is passed on as a remote image URL.
				if (shareInfo.imgurl.startsWith("file:")) {
					weixinContent.setShareImage(new UMImage(ctx, BitmapFactory.decodeFile(Uri.parse(shareInfo.imgurl).getPath())));
				}else{
					weixinContent.setShareImage(new UMImage(ctx, shareInfo.imgurl));
				}
			}
		}else{
			weixinContent.setShareContent(shareInfo.sharestr);
			weixinContent.setTitle(shareInfo.title);
			weixinContent.setTargetUrl(shareInfo.url);
			// For link shares the image is optional and is always passed as a URL string, even
			// when it is a file: URI.
			if(shareInfo.imgurl != null){
				weixinContent.setShareImage(new UMImage(ctx, shareInfo.imgurl));
			}
		}
		mController.setShareMedia(weixinContent);
		
		/** 微信朋友圈设置  **/
		UMWXHandler wxCircleHandler = new UMWXHandler(ctx,appID);
		// This second handler is flagged for Moments and uses the same app ID as the friends
		// handler.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		
		 // 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		if(shareInfo.type == ShareType.SHARE_IMG){
			if(shareInfo.imgurl != null){
				if (shareInfo.imgurl.startsWith("file:")) {
					circleMedia.setShareImage(new UMImage(ctx, BitmapFactory.decodeFile(Uri.parse(shareInfo.imgurl).getPath())));
				}else{
					circleMedia.setShareImage(new UMImage(ctx, shareInfo.imgurl));
				}
			}
		}else{
			circleMedia.setShareContent(shareInfo.sharestr);
			//设置朋友圈title
			circleMedia.setTitle(shareInfo.title);
			circleMedia.setTargetUrl(shareInfo.url);
			if(shareInfo.imgurl != null){
				circleMedia.setShareImage(new UMImage(ctx, shareInfo.imgurl));
			}
		}
		// This runs for both types, so Moments content carries the link even for image shares.
		circleMedia.setTargetUrl(shareInfo.url);
		mController.setShareMedia(circleMedia);
		
		SmsHandler smsHandler  = new SmsHandler();
		smsHandler.addToSocialSDK();
		// SMS gets only the plain share text, with no image or link beyond what sharestr itself
		// contains.
		SmsShareContent smsMedia = new SmsShareContent();
		smsMedia.setShareContent(shareInfo.sharestr);
		mController.setShareMedia(smsMedia);
		
		// The cast requires ctx to be an Activity; any other Context throws ClassCastException
		// here.
		mController.openShare((Activity)ctx, false);
		
		mController.setShareContent(shareInfo.sharestr);
		if(shareInfo.imgurl != null){
			mController.setShareMedia( new UMImage(ctx, shareInfo.imgurl));
		}
	}

	/**
	 * 邀请朋友
	 * @param context
	 */
	public static void invitFriends(Context context) {
		MobileUser user = MobileUser.getInstance();
		ShareModel shareInfo = new ShareModel();
		HashMap<String, String> shareParams = AHttpParams.getInstance();
		shareParams.put("id", "0");
		shareParams.put("uid", user.id + "");
		
		// The invite link carries a fixed id of 0 and the current user's id as uid.
		shareInfo.url = UrlProduce.getUrl("http://share.example", shareParams);
		shareInfo.dialogtitle = "邀请好友赚金币";
		shareInfo.title = context.getString(R.string.mycenter_share_btn_title);
		shareInfo.content = context.getString(R.string.mycenter_share_btn_content);
		shareInfo.type = ShareType.SHARE_URL;
		
		// This text is used for SMS and as the WeChat body. It joins title, " , ", content and
		// then the URL with no separator: title A, content B and url U give "A , BU".
		shareInfo.sharestr = shareInfo.title+" , "+shareInfo.content+shareInfo.url;
		
		begin(context, shareInfo);
	}
	
	public enum ShareType{
		SHARE_IMG,
		SHARE_URL
	};
}
