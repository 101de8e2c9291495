/*
 * Stand-in for the device's camera app (its main screen): hands over to whatever camera the phone
 * has through MediaStore.ACTION_IMAGE_CAPTURE, then closes.
 */
package com.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

public class CameraActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (capture.resolveActivity(getPackageManager()) != null) {
			startActivity(capture);
		}
		finish();
	}
}
