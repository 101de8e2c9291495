/*
 * Stand-in for the umeng social SDK (a third-party sign-in service): the callbacks of the service,
 * all called on the main thread.
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {

	/** Answer of doOauthVerify: onComplete's Bundle holds "uid", or no "uid" when the sign-in failed. */
	public interface UMAuthListener {
		void onStart(SHARE_MEDIA platform);

		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onError(SocializeException e, SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);
	}

	/** Answer of getPlatformInfo: status 200 and the account's data, or another status and null. */
	public interface UMDataListener {
		void onStart();

		void onComplete(int status, Map<String, Object> info);
	}

	/** Answer of loginout / deleteOauth. */
	public interface SocializeClientListener {
		void onComplete(int status);
	}
}
