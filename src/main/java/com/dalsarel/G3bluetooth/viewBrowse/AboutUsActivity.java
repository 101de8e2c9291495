/*
 * Loads an about page from the server and shows it in a web view, with a back control.
 * initBaseView assigns the views, then sends one NUMBERS_ABOUTUS request. threadRun builds that
 * request with an empty parameter map. When responseSuccessWork gets the same code, it treats the
 * result as escaped HTML, unescapes it and loads it into the web view.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetActivity;
import com.dalsarel.G3bluetooth.cmInterface.CommendRequest;
import com.dalsarel.G3bluetooth.cmInterface.RequestNumber;
import com.dalsarel.G3bluetooth.proessing.AnalyticalProcessing;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class AboutUsActivity extends BaseNetActivity{
	private LinearLayout linearLayout;
	private WebView webView;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about_us, menu);
		return true;
	}
	@Override
	public Map<String, Object> threadRun(int requestCode, Object[] paramsOfsend)
			throws Exception {
		// Any other request code falls through and returns null.
		Map<String, Object> Data = null;
		if (requestCode == RequestNumber.NUMBERS_ABOUTUS) {
			Map<String, String> params = new HashMap<String, String>();
			Data = AnalyticalProcessing.AboutUs(params,
					CommendRequest.URL_ABOUTUS);
		}
		return Data;
	}
	@Override
	protected void initBaseView() {
		webView = (WebView) findViewById(R.id.webview);
		linearLayout = (LinearLayout) findViewById(R.id.aboutfanhui);
		linearLayout.setOnClickListener(new Click());
		// Sent only after webView is assigned, so the success handler always has a view to fill.
		sendRequest(RequestNumber.NUMBERS_ABOUTUS);
	}
	public class Click implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.aboutfanhui:
				back();
				break;
			}
		}
	}
	@Override
	public void responseSuccessWork(Object resultObj, int requestCode,
			Object[] paramsOfsend) {
		super.responseSuccessWork(resultObj, requestCode, paramsOfsend);
		if (requestCode == RequestNumber.NUMBERS_ABOUTUS) {
			// This cast assumes the parsed result for this code is a String; any other type throws
			// ClassCastException here.
			String escapedHtml=(String) resultObj;
			// Turns entity text such as "&lt;b&gt;Hi&lt;/b&gt;" into "<b>Hi</b>", so the web view
			// renders markup instead of showing the entities literally.
			String data=StringEscapeUtils.unescapeHtml3(escapedHtml);
			setWebViewContent(data, webView);
		}
	}
	@Override
	protected View setConView() {
		return getLayoutInflater().inflate(R.layout.activity_about_us, null);
	}
}
