/*
 * Robolectric tests of JpushUtil.createBuilder against the stored sound and vibration settings,
 * and of FileUtil's cache size report and deletion.
 */
package com.alletor.app.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;

@RunWith(RobolectricTestRunner.class)
public class JpushUtilTest {

	// The push builder follows the voice / vibrate settings
	@Test
	public void builderFollowsVoiceAndVibrateSettings() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, defaults(ctx, true, true));
		assertEquals(Notification.DEFAULT_VIBRATE, defaults(ctx, false, true));
		assertEquals(Notification.DEFAULT_SOUND, defaults(ctx, true, false));
		// With both settings off, only the two bits are checked, so other default flags may still
		// be set.
		int none = defaults(ctx, false, false);
		assertEquals(0, none & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
	}

	// the cache is deleted whole, sub-folders and their files too
	@Test
	public void deleteCacheFileEmptiesTheCache() throws Exception {
		new File(FileUtil.FILE_BRAND_DIR).mkdirs();
		// 100 × 1024 = 102400 bytes, which is 102400 / 1048576 ≈ 0.098 MB, shown as 0.10M.
		try (FileOutputStream out = new FileOutputStream(FileUtil.FILE_BRAND_DIR + "/logo.png")) {
			out.write(new byte[100 * 1024]);
		}
		assertEquals("0.10M", FileUtil.getCacheNum());
		FileUtil.deleteCacheFile();
		assertEquals("0.00M", FileUtil.getCacheNum());
	}

	private static int defaults(Context ctx, boolean voice, boolean vibrate) {
		KV kv = new KV(ctx);
		kv.put("notification_voice_on", voice);
		kv.put("notification_vibrate_on", vibrate);
		// Written and committed before the builder is made, so both values are in place when it is
		// created.
		kv.commit();
		BasicPushNotificationBuilder b = JpushUtil.createBuilder(ctx);
		// Every combination must also keep FLAG_AUTO_CANCEL as the only notification flag.
		assertEquals(Notification.FLAG_AUTO_CANCEL, b.notificationFlags);
		return b.notificationDefaults;
	}
}
