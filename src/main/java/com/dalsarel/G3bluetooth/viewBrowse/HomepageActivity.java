/*
 * Start screen with login and register buttons. onCreate starts the push service using the
 * "api_key" metadata value, stores "1" as the first-enter flag and makes sure an icon file exists
 * under the external storage folder "qitewupin". initBaseView registers a receiver for the "ClEAR"
 * action, which finishes this screen when that broadcast arrives. onDestroy unregisters the
 * receiver. Login replaces this screen, while register opens on top of it.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.baidu.android.pushservice.PushManager;
import com.dalsarel.G3bluetooth.Instrumental.BaseNetActivity;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.disposition.Utils;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class HomepageActivity extends BaseNetActivity {
	private Button loginButton;
	private Button registerButton;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.homepage, menu);
		return true;
	}

	@Override
	public Map<String, Object> threadRun(int requestCode, Object[] paramsOfsend)
			throws Exception {
		return null;
	}

	@Override
	protected void initBaseView() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ClEAR");
		// Must stay paired with unregisterReceiver in onDestroy. IntentFilter matches the action
		// case-sensitively, so only the exact "ClEAR" spelling reaches the receiver.
		registerReceiver(registered, intentFilter);
		loginButton = (Button) findViewById(R.id.homelogin);
		registerButton = (Button) findViewById(R.id.homeUP);
		loginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenActivity(LoginActivity.class);
				// Login finishes the home screen but register does not, so backing out of
				// registration returns here.
				HomepageActivity.this.finish();
			}
		});
		registerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenActivity(RegisterActivity.class);
			}
		});
	}
	BroadcastReceiver registered = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase("ClEAR")) {
				HomepageActivity.this.finish();
			}
		}
	};
	public void saveToSDCard(File fileFolder) throws IOException {
		// Decodes the bundled drawable each time it is called. CheckFile calls it only when the
		// target file is missing.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
		R.drawable.qitewupinicon);
		String filename = "qitewupin" + ".png";
		File jpgFile = new File(fileFolder, filename);
		FileOutputStream outputStream = new FileOutputStream(jpgFile);
		// Quality 100 is the highest the compress call accepts.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		outputStream.close();
	}

	/**
	 * Creates the folder if needed and writes the icon into it when it is missing.
	 */
	public void CheckFile() {
		File fileFolder = new File(Environment.getExternalStorageDirectory()
		+ "/qitewupin/");
		if (!fileFolder.exists()) {
		fileFolder.mkdirs();
		}
		File iconFile = new File(Environment.getExternalStorageDirectory()
				+ "/qitewupin/qitewupin.png");
		// Skipping an existing file keeps later launches from rewriting it. An IOException is only
		// printed, so the screen continues without the file.
		if (!iconFile.exists()) {
			try {
				saveToSDCard(fileFolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key is read from the app's manifest metadata under "api_key".
		PushManager.startWork(this,
				0,
				Utils.getMetaValue(this, "api_key"));
		// Records "1" on every creation of this screen, not only the first.
		MyApplication.getApplication().PreferencesFirstEnter("1");
		CheckFile();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// this relies on initBaseView having run.
		unregisterReceiver(registered);
	}
	@Override
	protected View setConView() {
		return getLayoutInflater().inflate(R.layout.activity_homepage, null);
	}
}
