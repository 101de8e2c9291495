/*
 * Stand-in for Baidu's push service: there is no push server to register with, so starting the
 * work does nothing.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
