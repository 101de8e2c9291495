/*
 * Stand-in for the camera app's usage statistics: nothing is recorded.
 */
package com.android.camera.util;

import android.content.Context;

public class UsageStatistics {

	public static void initialize(Context context) {
	}
}
