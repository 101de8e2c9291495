/*
 * Shows a screen with a back row and an alarm button. When connected, the button sends one
 * alarm-update command over Bluetooth; when not connected, it does nothing and shows no prompt.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetActivity;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.OrderTag;
import com.dalsarel.example.bluetooth.Constant;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.Map;

public class SomnuSetActivity extends BaseNetActivity {

	private LinearLayout linearLayout;
	private Button naozhongtixing;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.somnu_set, menu);
		return true;
	}

	@Override
	public Map<String, Object> threadRun(int what, Object[] arg)
			throws Exception {
		return null;
	}

	@Override
	protected void initBaseView() {
		// The shuimianshezhi row acts as the back control.
		linearLayout = (LinearLayout) findViewById(R.id.shuimianshezhi);
		naozhongtixing = (Button) findViewById(R.id.naozhongtixing);
		linearLayout.setOnClickListener(new Click());
		naozhongtixing.setOnClickListener(new Click());
	}

	@Override
	protected View setConView() {

		return getLayoutInflater().inflate(R.layout.activity_somnu_set, null);
	}

	public class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shuimianshezhi:
				back();
				break;
			case R.id.naozhongtixing:
				if (Constant.CONN_FLAG) {
					// Three-byte payload: the first two bytes stay 0, as Java zero-fills new
					// arrays, and the last is set to 1.
					byte[] bAlarm = new byte[3];
					bAlarm[2] = 1;
					MyApplication
							.getApplication()
							.bleService
							.writeLostData(
									OrderTag.GetSendBluetoothData(
											OrderTag.updateAlarmSettingTag,
											bAlarm));
				}
				break;
			default:
				break;
			}
		}
	}
}
