/*
 * Builds an ACTION_DIAL intent that opens the dialer with tel filled in, without placing the call.
 */
package com.alletor.app.util;

import android.content.Intent;
import android.net.Uri;

public class IntentFactory {

	/** 拨号界面 */
	public static Intent getDialIntent(String tel) {
		return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
	}
}
