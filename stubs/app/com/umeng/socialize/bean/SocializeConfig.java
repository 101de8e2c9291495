/*
 * Stand-in for the umeng social SDK (a third-party sign-in service): the service's settings.
 * Platforms need no setting up here.
 */
package com.umeng.socialize.bean;

import android.app.Activity;

public class SocializeConfig {

	public void supportQQPlatform(Activity activity, String targetUrl) {
	}
}
