package com.dalsarel.G3bluetooth.Instrumental;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dalsarel.G3bluetooth.treatyStream.JsonInputStream;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.List;

/**
 * 普通Activity的基类：onCreate中设置setConView()返回的布局，再调用initBaseView()
 */
public abstract class BaseActivity extends Activity {

	private ProgressDialog proGress;

	public Activity getActivity() {
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = setConView();
		if (view != null)
			setContentView(view);

		initBaseView();
	}

	protected abstract View setConView();

	protected abstract void initBaseView();

	/** 返回上一页面 */
	protected void back() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.scale_in, R.anim.right_out);
	}

	/** 跳转下一个页面 */
	public void OpenActivity(Class<? extends Activity> cls) {
		Activity parent = getActivity().getParent();
		if (parent == null) {
			parent = getActivity();
		}
		parent.startActivity(new Intent(parent, cls));
		parent.overridePendingTransition(R.anim.right_in, R.anim.scale_out);
	}

	/** 存储登录信息 */
	public void Preferences(String email, String pass, String user_id, String user_token, String head_icon) {
		SharedPreferences settings = getActivity().getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("email", email);
		editor.putString("pass", pass);
		editor.putString("user_id", user_id);
		editor.putString("user_token", user_token);
		editor.putString("headIcon", head_icon);
		editor.commit();
	}

	/** 获取登录信息：email, pass, user_id, user_token, headIcon */
	public List<String> GetPreferences() {
		return JsonInputStream.GetPreferences();
	}

	public void showProgressDialog() {
		if (proGress == null) {
			proGress = new ProgressDialog(getActivity(),
					ProgressDialog.THEME_HOLO_LIGHT);
			proGress.setMessage("加载中...");
		}
		try {
			proGress.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void dismissProgressDialog() {
		if (proGress != null) {
			try {
				proGress.dismiss();
			} catch (Exception e) {
			}
		}
	}

	protected void workOkBtn(int index) {
	}

	/** 在WebView中显示一段HTML */
	public void setWebViewContent(String html, WebView webView) {
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
