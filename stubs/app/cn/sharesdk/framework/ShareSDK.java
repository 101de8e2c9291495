/*
 * Stand-in for ShareSDK (a sharing service): the app shares through Android's own chooser (see
 * OnekeyShare), so there is nothing to set up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
