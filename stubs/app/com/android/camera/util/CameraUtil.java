/*
 * Stand-in for the camera app's helpers: the real camera is reached through
 * MediaStore.ACTION_IMAGE_CAPTURE (see CameraActivity), so there is nothing to set up.
 */
package com.android.camera.util;

import android.content.Context;

public class CameraUtil {

	public static void initialize(Context context) {
	}
}
