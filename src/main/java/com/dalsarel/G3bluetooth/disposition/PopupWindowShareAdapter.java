package com.dalsarel.G3bluetooth.disposition;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.dalsarel.G3bluetooth.Instrumental.Commonltools;
import com.lanrezo.caimengmeng.bluetooth.R;

/**
 * Full-screen share popup; the window is focusable and closes on outside touch, so taps behind it
 * do not reach the activity.
 */
public class PopupWindowShareAdapter implements View.OnClickListener {
	int w = 0;
	private Context context;
	private PopupWindow popupWindow;
	public String photoName = "userheadtemp.png";
	@SuppressWarnings("deprecation")
	public PopupWindowShareAdapter(Activity context) {
		this.context = context;
		// Only the screen width is kept.
		this.w = Commonltools.getScreenWH(context)[0];
		// 获取LayoutInflater对象
		View  floatView = LayoutInflater.from(context).inflate(
				R.layout.fenxiang, null);
		// 创建PopupWindow对象，指定宽度和高度
		popupWindow = new PopupWindow(floatView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
				true);

		// 为窗口设置背景图
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pure_bg));
		// popupWindow out-window exit
		popupWindow.setOutsideTouchable(true);
		// 设置窗口里的控件可以获得焦点
		popupWindow.setFocusable(true);
		
		popupWindow.setAnimationStyle(R.style.popupBottomAnimation);

	}

	/**
	 * 
	 *方法描述：popupWindow显示
	 */

	public void showPopupWindow(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// The full-screen popup is centred with no offset; the computed location of the anchor
		// view is never used.
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		
	}

	@Override
	public void onClick(View v) {
		// No view ids are handled yet, so every click falls through to default and does nothing.
		switch (v.getId()) {

		default:
			break;
		}

	}

}
