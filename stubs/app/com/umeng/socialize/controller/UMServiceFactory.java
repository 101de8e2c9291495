/*
 * Stand-in for the umeng social SDK (a third-party sign-in service): hands out the service, and
 * holds the accounts it can sign in. There is no real platform behind it: a sign-in succeeds only
 * for an account a test (or the start) has put here with putAccount; any other answers failure.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	private static final Map<SHARE_MEDIA, String> sUids = new HashMap<SHARE_MEDIA, String>();
	private static final Map<SHARE_MEDIA, Map<String, Object>> sInfos = new HashMap<SHARE_MEDIA, Map<String, Object>>();

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}

	/**
	 * The account that signing in to platform gives from now on: uid is what the auth answers,
	 * info what getPlatformInfo answers. A null uid takes the account away again.
	 */
	public static void putAccount(SHARE_MEDIA platform, String uid, Map<String, Object> info) {
		sUids.put(platform, uid);
		sInfos.put(platform, uid == null ? null : info);
	}

	static String uid(SHARE_MEDIA platform) {
		return sUids.get(platform);
	}

	static Map<String, Object> info(SHARE_MEDIA platform) {
		return sInfos.get(platform);
	}
}
