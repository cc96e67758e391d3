/*
 * Builds a JPush notification builder whose sound and vibration follow two user settings read from
 * KV, both on when unset.
 */
package com.alletor.app.util;

import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;

import com.alletor.refresh.R;

public class JpushUtil {

	public static final String TAG ="JpushUtil";
	public static BasicPushNotificationBuilder createBuilder(Context context){
		
		KV kv = new KV(context);
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = R.drawable.ic_launcher;
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        boolean isVoiceOn=kv.getBoolean("notification_voice_on", true);
        boolean isVibrateOn=kv.getBoolean("notification_vibrate_on", true);
        // The four ifs cover the four on/off combinations, so exactly one runs. Only the both-off
        // case clears bits from the builder's existing defaults. The others overwrite
        // notificationDefaults: vibrate on with voice off leaves just DEFAULT_VIBRATE.
        if(!isVibrateOn&&!isVoiceOn)
        {
        	Log.e(TAG, "-------- no vibrate and  no voice-------");
        	builder.notificationDefaults &= ~Notification.DEFAULT_VIBRATE;
        	builder.notificationDefaults &= ~Notification.DEFAULT_SOUND;
        }
        if(isVoiceOn&&isVibrateOn)
        {
        	Log.e(TAG, "-------- vibrate and  voice-------");
        	builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        }
        if(isVibrateOn&&!isVoiceOn)
        {
        	Log.e(TAG, "--------vibrate-------");
        	builder.notificationDefaults =Notification.DEFAULT_VIBRATE;
        }
        if(isVoiceOn&&!isVibrateOn)
        {
        	Log.e(TAG, "--------voice-------");
        	builder.notificationDefaults =Notification.DEFAULT_SOUND;
        }
        return builder;
	}
	
	
}
