/*
 * Shows a dropdown menu with three buttons below a given view and opens one of three screens when
 * a button is tapped. The constructor inflates the layout, wires each button to this listener and
 * builds the focusable popup. showPopupWindow places the popup under an anchor view, and onClick
 * starts the chosen screen through the host activity and then closes the popup.
 */
package com.dalsarel.G3bluetooth.disposition;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalsarel.G3bluetooth.sideslip.MenuworkActivity;
import com.dalsarel.G3bluetooth.viewBrowse.DecorationActivity;
import com.dalsarel.G3bluetooth.viewBrowse.ModeActivity;
import com.dalsarel.G3bluetooth.viewBrowse.ObjectiveActivity;
import com.lanrezo.caimengmeng.bluetooth.R;

public class PopupWindowAdapter implements OnClickListener {

	private PopupWindow popupWindow;
	/**
	 * Must be a MenuworkActivity: onClick casts it, so any other activity throws
	 * ClassCastException on the first tap.
	 */
	private Activity context;

	private Button modeButton;
	private Button objectiveButton;
	private Button decorationButton;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public String photoName = "userheadtemp.png";

	public PopupWindowAdapter(Activity context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View floatView = inflater.inflate(R.layout.group_list, null);
		modeButton = (Button) floatView.findViewById(R.id.moshi);
		objectiveButton = (Button) floatView.findViewById(R.id.mubiao);
		decorationButton = (Button) floatView.findViewById(R.id.peidai);
		modeButton.setOnClickListener(this);
		objectiveButton.setOnClickListener(this);
		decorationButton.setOnClickListener(this);

		// Full width and the height of its content; the last argument makes the popup focusable,
		// so it takes key and touch input.
		popupWindow = new PopupWindow(floatView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);// 设置窗口显示的位置以及大小
		popupWindow.setBackgroundDrawable(// 设置窗口的背景颜色
				context.getResources().getDrawable(R.drawable.pure_bg));

		// Allowing outside touches lets a tap outside the popup dismiss it.
		popupWindow.setOutsideTouchable(true);// 设置窗口的焦点属性
		popupWindow.setFocusable(true);
	}

	public void showPopupWindow(View view) {
		int[] location = new int[2];

		view.getLocationOnScreen(location);

		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = manager.getDefaultDisplay().getWidth();
		// The popup was built with MATCH_PARENT, so getWidth returns -1 and the x offset comes out
		// as half the screen width (-1 / 2 is 0 in int arithmetic).
		int xOffset = (screenWidth / 2) - (popupWindow.getWidth() / 2);

		// Drops the popup just below the anchor view, moved right by xOffset.
		popupWindow.showAsDropDown(view, xOffset, 0);// 设置窗口的显示方式以及位罝
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.moshi:
				((MenuworkActivity) context)
						.OpenActivity(ModeActivity.class);
				// Each branch dismisses after starting its screen, so the menu is gone when the
				// user comes back.
				popupWindow.dismiss();
				break;
			case R.id.peidai:
				((MenuworkActivity) context)
						.OpenActivity(DecorationActivity.class);
				popupWindow.dismiss();
				break;
			case R.id.mubiao:
				((MenuworkActivity) context)
						.OpenActivity(ObjectiveActivity.class);
				popupWindow.dismiss();
				break;
			default:
				break;
		}
	}
}
