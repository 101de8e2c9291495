/*
 * Lets the user pick wrist or neck wearing and keeps the choice in the "setting17" shared
 * preferences under "wearing", as "0" for wrist or "1" for neck. initBaseView reads the stored
 * value to decide which check icon is visible. A tap changes the icon and writes the preference
 * only while Constant.CONN_FLAG is true. Otherwise the application's prompt dialog is shown and
 * nothing changes.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetActivity;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.example.bluetooth.Constant;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.Map;

public class DecorationActivity extends BaseNetActivity {
	LinearLayout linearLayout,llWrist, llNeck;
	ImageView ivWrist, ivNeck;
	/**
	 * 0 means wrist and 1 means neck; it is turned into the stored string by appending "".
	 */
	int wayOfWear;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.decoration, menu);
		return true;
	}

	@Override
	public Map<String, Object> threadRun(int requestCode, Object[] paramsOfsend)
			throws Exception {
		return null;
	}

	@Override
	protected void initBaseView() {
		linearLayout = (LinearLayout) findViewById(R.id.chuandaifanhui);
		llWrist = (LinearLayout) findViewById(R.id.llWrist);
		llNeck = (LinearLayout) findViewById(R.id.llNeck);
		linearLayout.setOnClickListener(new Click());
		llWrist.setOnClickListener(new Click());
		llNeck.setOnClickListener(new Click());
		ivWrist = (ImageView) findViewById(R.id.ivWrist);
		ivNeck = (ImageView) findViewById(R.id.ivNeck);
		// Only "1" selects neck. A stored "0", or the default "" when nothing was ever saved,
		// shows wrist.
		if (GetPreferencesWearWay().equals("1")) {
			ivWrist.setVisibility(View.GONE);
			ivNeck.setVisibility(View.VISIBLE);
		}else {
			ivWrist.setVisibility(View.VISIBLE);
			ivNeck.setVisibility(View.GONE);
		}
	}
	public class Click implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llWrist:
				// Without a connection the selection is refused, so neither the icons nor the
				// stored value change.
				if (Constant.CONN_FLAG) {
					wayOfWear=0;
					ivWrist.setVisibility(View.VISIBLE);
					ivNeck.setVisibility(View.GONE);
					// With wayOfWear 0 this stores the string "0", which GetPreferencesWearWay
					// later compares against "1".
					PreferencesWearWay(wayOfWear + "");
				}else {
					MyApplication.getApplication().PromptDialog(getActivity());
				}
				break;
			case R.id.llNeck:
				if (Constant.CONN_FLAG) {
					wayOfWear=1;
					ivWrist.setVisibility(View.GONE);
					ivNeck.setVisibility(View.VISIBLE);
					PreferencesWearWay(wayOfWear + "");
				}else {
					MyApplication.getApplication().PromptDialog(getActivity());
				}
				break;
			case R.id.chuandaifanhui:
				back();
				break;
			}
		}
	}

	@Override
	protected View setConView() {
		return getLayoutInflater().inflate(R.layout.activity_decoration, null);
	}
	public void PreferencesWearWay(String wearWay) {
		// The file name and mode must match those in GetPreferencesWearWay, or the saved value
		// would not be read back.
		SharedPreferences settings = getSharedPreferences("setting17", 17);
		Editor editor = settings.edit();
		editor.putString("wearing", wearWay);
		// commit writes synchronously before returning, so a read right after sees the new value.
		editor.commit();
	}

	public String GetPreferencesWearWay() {
		String str = "";
		SharedPreferences settings = getSharedPreferences("setting17", 17);
		// Defaults to "" rather than null, so the equals call in initBaseView cannot throw on a
		// first run.
		str = settings.getString("wearing", "");
		return str;
	}
}
