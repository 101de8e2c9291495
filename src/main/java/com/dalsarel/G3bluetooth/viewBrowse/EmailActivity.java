/*
 * Collects an email address, checks it and asks the server to send a verification mail. A tap on
 * the button validates the text and calls sendRequest with the address. threadRun gets that
 * address as the first send parameter and posts it as "email". On success a prompt is shown and
 * the screen closes. Any failure shows a timeout prompt.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetActivity;
import com.dalsarel.G3bluetooth.Instrumental.Commonltools;
import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;
import com.dalsarel.G3bluetooth.cmInterface.CommendRequest;
import com.dalsarel.G3bluetooth.cmInterface.RequestNumber;
import com.dalsarel.G3bluetooth.proessing.AnalyticalProcessing;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.HashMap;
import java.util.Map;

public class EmailActivity extends BaseNetActivity {
	private LinearLayout linearLayout;
	private Button button;
	private EditText editText;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.phone, menu);
		return true;
	}

	@Override
	public Map<String, Object> threadRun(int requestCode, Object[] paramsOfsend)
			throws Exception {
		Map<String, Object> Data = null;
		if (requestCode == RequestNumber.NUMBERS_VERIFICATION) {
			Map<String, String> params = new HashMap<String, String>();
			// paramsOfsend[0] is the address passed to sendRequest in the click handler; the cast
			// assumes exactly that String was sent.
			params.put("email", (String) paramsOfsend[0]);
			Data = AnalyticalProcessing.ProceMethod(params,
					CommendRequest.URL_VERIFICATION);
		}
		return Data;
	}

	@Override
	protected void initBaseView() {
		linearLayout = (LinearLayout) findViewById(R.id.phonefanhui);
		button = (Button) findViewById(R.id.huoquyanzhengma);
		editText = (EditText) findViewById(R.id.phonevion);
		button.setOnClickListener(new Click());
		linearLayout.setOnClickListener(new Click());
	}

	public class Click implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.phonefanhui:
				back();
				break;
			case R.id.huoquyanzhengma:
				// Emptiness is checked before format, so each case gets its own prompt. A text of
				// only spaces is not empty here and goes on to the isEmail check.
				if (!"".equals(editText.getText().toString())) {
					if (Commonltools.isEmail(editText.getText().toString())) {
						// The same text is read again for the request. This is the value that
						// threadRun receives.
						sendRequest(RequestNumber.NUMBERS_VERIFICATION, editText
								.getText().toString());
					} else {
						PromptMessage.show("输入正确的邮箱号码！");
					}
				} else {
					PromptMessage.show("输入邮箱号码！");
				}
				break;
			}
		}
	}

	@Override
	public void responseFailsWork(int requestCode) {
		super.responseFailsWork(requestCode);
		// Shown for any failed request code, after the base class handling.
		PromptMessage.show("链接服务超时！请重新获取！");
	}

	@Override
	public void responseSuccessWork(Object resultObj, int requestCode,
			Object[] paramsOfsend) {
		super.responseSuccessWork(resultObj, requestCode, paramsOfsend);
		if (requestCode == RequestNumber.NUMBERS_VERIFICATION) {
			PromptMessage.show("邮件已发送到邮箱");
			// Closing after the prompt returns the user to the previous screen once the mail
			// request succeeds.
			finish();
		}
	}

	@Override
	protected View setConView() {
		return getLayoutInflater().inflate(R.layout.activity_phone, null);
	}
}
