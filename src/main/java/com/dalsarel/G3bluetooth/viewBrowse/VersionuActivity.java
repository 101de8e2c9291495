/*
 * Shows the installed version and, as soon as the view is built, asks the server whether a newer
 * one exists. threadRun sends version, platform "1", screen resolution and package name to
 * URL_UPDATE through AnalyticalProcessing.VersionUpdate. responseSuccessWork treats the result as
 * a download address. A null or empty result means the app is up to date; any other result opens a
 * dialog offering to open that address.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarel.G3bluetooth.Instrumental.BaseFragmentActivity;
import com.dalsarel.G3bluetooth.Instrumental.BaseNetActivity;
import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;
import com.dalsarel.G3bluetooth.cmInterface.CommendRequest;
import com.dalsarel.G3bluetooth.cmInterface.RequestNumber;
import com.dalsarel.G3bluetooth.proessing.AnalyticalProcessing;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 名称：版本更新（显示当前版本并检查新版本）
 */
public class VersionuActivity extends BaseNetActivity {

	@Override
	protected View setConView() {
		return getLayoutInflater().inflate(R.layout.activity_versionu, null);
	}

	@Override
	protected void initBaseView() {
		LinearLayout vsontreturn = (LinearLayout) findViewById(R.id.vsontreturn);
		vsontreturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		TextView tvVesion = (TextView) findViewById(R.id.tvVesion);
		tvVesion.setText("当前版本：" + BaseFragmentActivity.getAppVersionName(this));
		// The check runs each time the screen is built, without parameters; threadRun gathers
		// everything it needs from the activity itself.
		sendRequest(RequestNumber.NUMBERS_UPDATE);
	}

	@Override
	public Map<String, Object> threadRun(int index, Object... params) throws Exception {
		Map<String, Object> map = null;
		if (index == RequestNumber.NUMBERS_UPDATE) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("version", BaseFragmentActivity.getVersionName2(this));
			m.put("platform", "1");
			m.put("resolution", BaseFragmentActivity.getPhoneHVGA(getWindow()));
			m.put("packagename", BaseFragmentActivity.getPackageName2(this));
			map = AnalyticalProcessing.VersionUpdate(m, CommendRequest.URL_UPDATE);
		}
		return map;
	}

	@Override
	public void responseSuccessWork(Object resultObj, int index, Object[] params) {
		super.responseSuccessWork(resultObj, index, params);
		if (index == RequestNumber.NUMBERS_UPDATE) {
			// Declared final so the dialog's click listener can capture it.
			final String url = (String) resultObj;
			if (url == null || "".equals(url)) {
				PromptMessage.show("已是最新版本");
				return;
			}
			new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setIconAttribute(android.R.attr.alertDialogIcon)
					.setTitle("检测到最新版本,是否更新!")
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A VIEW intent with the address lets the system choose an app to open
							// it.
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							startActivity(intent);
						}
					}).setNegativeButton("取消", null).create().show();
		}
	}
}
