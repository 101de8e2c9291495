/*
 * Shows a screen with a back control and a scan entry. The scan entry opens DeviceScanActivity
 * only when the application reports BLE support; otherwise it shows a prompt and stays on this
 * screen. threadRun returns null for every request code, and this screen sends no requests.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetFragmentActivity;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;
import com.dalsarel.example.bluetooth.DeviceScanActivity;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.Map;

public class BindingActivity extends BaseNetFragmentActivity{
	private LinearLayout layout;
	private LinearLayout Scanning;
	BluetoothManager btManager;
	BluetoothAdapter btAdapter;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.binding, menu);
		return true;
	}
	@Override
	public Map<String, Object> threadRun(int requestCode, Object[] paramsOfsend)
			throws Exception {
		return null;
	}
	@Override
	protected void initBaseView() {
		layout = (LinearLayout) findViewById(R.id.bangdingfanhui);
		Scanning = (LinearLayout) findViewById(R.id.Scanning);
		// Both views get their own Click instance, but they share one handler that switches on the
		// view id.
		Scanning.setOnClickListener(new Click());
		layout.setOnClickListener(new Click());
	}
	public class Click implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.Scanning:
				// The BLE check is made on each tap, not once at startup, so a device without
				// support never reaches the scan screen.
				if (!MyApplication.getApplication().isBle()) {
					PromptMessage.show("该手机蓝牙版本不支持使用！");
				}else {
					OpenActivity(DeviceScanActivity.class);
				}
				break;
			case R.id.bangdingfanhui:
				back();
				break;
			}
		}
	}
	@Override
	protected View setConView() {
		return getLayoutInflater().inflate(R.layout.activity_binding, null);
	}
}
