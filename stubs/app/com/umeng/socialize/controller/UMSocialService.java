/*
 * Stand-in for the umeng social SDK (a third-party sign-in service): the sign-in calls the app
 * makes. Answers come later on the main thread, as the service's do. Signing in succeeds only for
 * an account put with UMServiceFactory.putAccount; otherwise doOauthVerify completes with a Bundle
 * without "uid" and getPlatformInfo with a status other than 200 and no data.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.util.Map;

public class UMSocialService {

	private static final int OK = 200;
	private static final int NO_ACCOUNT = -1;

	private final SocializeConfig mConfig = new SocializeConfig();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareContent(String content) {
		// sign-in only: nothing is shared
	}

	public void loginout(Context context, SocializeClientListener listener) {
		answer(listener);
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeClientListener listener) {
		answer(listener);
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final String uid = UMServiceFactory.uid(platform);
		mMainHandler.post(new Runnable() {
			public void run() {
				listener.onStart(platform);
				Bundle value = new Bundle();
				if (uid != null) {
					value.putString("uid", uid);
				}
				listener.onComplete(value, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final UMDataListener listener) {
		final Map<String, Object> info = UMServiceFactory.info(platform);
		mMainHandler.post(new Runnable() {
			public void run() {
				listener.onStart();
				listener.onComplete(info != null ? OK : NO_ACCOUNT, info);
			}
		});
	}

	private void answer(final SocializeClientListener listener) {
		if (listener != null) {
			mMainHandler.post(new Runnable() {
				public void run() {
					listener.onComplete(OK);
				}
			});
		}
	}
}
