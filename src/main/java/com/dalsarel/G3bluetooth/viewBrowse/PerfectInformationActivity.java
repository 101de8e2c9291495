/*
 * Lets the user submit a contact way. A submit click checks the trimmed text and sends request
 * NUMBERS_WANSHAN. threadRun posts it with the stored user id and token, and responseSuccessWork
 * saves it. If the screen was opened with the fromInformation extra, it then just finishes.
 * Otherwise it broadcasts a clear action, opens IncipIentActivity and finishes.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetActivity;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;
import com.dalsarel.G3bluetooth.cmInterface.CommendRequest;
import com.dalsarel.G3bluetooth.cmInterface.RequestNumber;
import com.dalsarel.G3bluetooth.proessing.AnalyticalProcessing;
import com.dalsarel.G3bluetooth.sideslip.IncipIentActivity;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名称：完善个人资料（联系方式）
 */
public class PerfectInformationActivity extends BaseNetActivity {
	/** 联系方式 */
	private EditText etInformation;

	@Override
	protected View setConView() {
		return getLayoutInflater().inflate(R.layout.activity_perfect_information, null);
	}

	@Override
	protected void initBaseView() {
		etInformation = (EditText) findViewById(R.id.etInformation);
		LinearLayout xinxifanhui2 = (LinearLayout) findViewById(R.id.xinxifanhui2);
		Button btnSubmitInfo = (Button) findViewById(R.id.btnSubmitInfo);
		// Each view gets its own Click instance, and both act through the same switch on the view
		// id.
		xinxifanhui2.setOnClickListener(new Click());
		btnSubmitInfo.setOnClickListener(new Click());
	}

	public class Click implements View.OnClickListener {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.xinxifanhui2:
				back();
				break;
			case R.id.btnSubmitInfo:
				String contact = etInformation.getText().toString().trim();
				// Input that is empty or only whitespace stops here with a prompt, and no request
				// is sent.
				if ("".equals(contact)) {
					PromptMessage.show("请填写联系方式");
					return;
				}
				// The trimmed contact is read back as params[0] both in threadRun and in
				// responseSuccessWork.
				sendRequest(RequestNumber.NUMBERS_WANSHAN, contact);
				break;
			}
		}
	}

	@Override
	public Map<String, Object> threadRun(int index, Object... params) throws Exception {
		Map<String, Object> map = null;
		if (index == RequestNumber.NUMBERS_WANSHAN) {
			// Entries 2 and 3 of the stored preferences list are sent as user id and token, so the
			// list must hold at least four entries.
			List<String> list = GetPreferences();
			Map<String, String> m = new HashMap<String, String>();
			m.put("user_id", list.get(2));
			m.put("user_token", list.get(3));
			m.put("contact_way", (String) params[0]);
			map = AnalyticalProcessing.ProceMethod(m, CommendRequest.URL_WANSHAN);
		}
		return map;
	}

	@Override
	public void responseSuccessWork(Object resultObj, int index, Object[] params) {
		// The base handling runs first for every request index, before this screen's own handling.
		super.responseSuccessWork(resultObj, index, params);
		if (index == RequestNumber.NUMBERS_WANSHAN) {
			// 存储联系方式，与登录后相同记为已登录
			MyApplication.getApplication().PreferencesPhoneNumber((String) params[0]);
			// The value "2" is stored as the first-enter state, the same value the existing
			// comment ties to a logged-in user.
			MyApplication.getApplication().PreferencesFirstEnter("2");
			// 从个人资料打开时回到个人资料
			if (getIntent().getBooleanExtra("fromInformation", false)) {
				finish();
				return;
			}
			// 关闭仍在后台的首页/登录页
			sendBroadcast(new Intent("ClEAR"));
			OpenActivity(IncipIentActivity.class);
			finish();
		}
	}
}
