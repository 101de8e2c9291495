package com.dalsarel.G3bluetooth.modules;

import android.app.Activity;

import com.dalsarel.G3bluetooth.Instrumental.BaseFragmentActivity;
import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;

/**
 * 网络检查：未连接时提示用户
 */
public class NetWork {

	public static void check(Activity activity) {
		if (!BaseFragmentActivity.isConnect(activity)) {
			PromptMessage.show("网络未连接，请检查网络设置");
		}
	}
}
