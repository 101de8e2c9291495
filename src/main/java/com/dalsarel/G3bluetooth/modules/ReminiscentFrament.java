/*
 * Shows three notification rows (clock, call and message), each opening its own settings activity.
 * setConView supplies the layout, initBaseView binds the rows to a shared click handler, and
 * threadRun returns null because no background work is done.
 */
package com.dalsarel.G3bluetooth.modules;

import android.view.View;
import android.widget.LinearLayout;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetFragment;
import com.dalsarel.G3bluetooth.viewBrowse.ClockSettingActivity;
import com.dalsarel.G3bluetooth.viewBrowse.MsgSettingActivity;
import com.dalsarel.G3bluetooth.viewBrowse.TelSettingActivity;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.Map;

public class ReminiscentFrament  extends BaseNetFragment {
	LinearLayout llClockNotify;
	LinearLayout llTelNotify;
	LinearLayout llMsgNotify;
	
	@Override
	public Map<String, Object> threadRun(int id, Object[] params)
			throws Exception {
		return null;
	}
	@Override
	protected void initBaseView() {
		llClockNotify = (LinearLayout) findViewById(R.id.llClockNotify);
		llTelNotify = (LinearLayout) findViewById(R.id.llTelNotify);
		llMsgNotify = (LinearLayout) findViewById(R.id.llMsgNotify);
		
		llClockNotify.setOnClickListener(new OnClick());
		llTelNotify.setOnClickListener(new OnClick());
		llMsgNotify.setOnClickListener(new OnClick());
		
	}
	@Override
	protected int setConView() {
		return R.layout.reminiscen;
	}
	
	/**
	 * 点击事件
	 * 
	 */

	public class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The row's view id picks the activity to open; clicks from any other view do nothing.
			switch (v.getId()) {
				case R.id.llTelNotify:
					OpenActivity(TelSettingActivity.class);
					break;
				case R.id.llMsgNotify:
					OpenActivity(MsgSettingActivity.class);
					break;
				case R.id.llClockNotify:
					OpenActivity(ClockSettingActivity.class);
					break;
				default:;break;
					
			}
		}
	}
}
