/*
 * Lets the user pick a sleep start and end time and sends them to the connected device.
 * initBaseView wires the click handler and builds one reusable wheel dialog. Tapping a time row
 * records which row is being edited in startOrEnd, moves both wheels to the current clock time and
 * shows the dialog. The scroll listener and the click handler share hCurrentInt and mCurrentInt,
 * so Completed writes whatever the wheels last settled on into the chosen row. The set button
 * checks both texts, packs them into five bytes for the Bluetooth service and stores them in
 * preferences, and onResume reads those stored strings back.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetActivity;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.OrderTag;
import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;
import com.dalsarel.G3bluetooth.time.OnWheelScrollListener;
import com.dalsarel.G3bluetooth.time.WheelView;
import com.dalsarel.G3bluetooth.timeAdapter.AbstractWheelTextAdapter;
import com.dalsarel.example.bluetooth.Constant;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class SleepSettingActivity extends BaseNetActivity {

	private LinearLayout llSleepBack, llSleepStartTime, llSleepEndTime;
	private TextView tvSleepStartTime, tvSleepEndTime;
	private Button btnSetSleepTime, btnCompleted;
	/**
	 * Wheel indexes for hour and minute: set from the clock on each row click and updated by the
	 * scroll listener when a wheel stops.
	 */
	private int hCurrentInt, mCurrentInt;
	private WheelView wvStartHour, wvStartMinute;
	private Window sleepWindow;
	private Dialog sleepDialog;
	private View sleepView;
	private TimeAdapter hAdapter, mAdapter;
	/**
	 * Parsed from the two "HH:mm" row texts only when the set button is pressed.
	 */
	private int StartHour, StartMinute, EndHour, EndMinute;
	private SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
	private SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
	Date date = new Date();
	private List<String> listHour, listMinute;
	/**
	 * 1 means the dialog edits the start row; any other value, including the initial 0, makes
	 * Completed write the end row.
	 */
	private int startOrEnd;

	@Override
	public Map<String, Object> threadRun(int what, Object[] arg)
			throws Exception {
		return null;
	}

	@Override
	protected View setConView() {
		return getLayoutInflater().inflate(R.layout.activity_sleep_setting,
				null);
	}

	@Override
	protected void initBaseView() {

		llSleepBack = (LinearLayout) findViewById(R.id.llSleepBack);
		llSleepStartTime = (LinearLayout) findViewById(R.id.llSleepStartTime);
		llSleepEndTime = (LinearLayout) findViewById(R.id.llSleepEndTime);

		tvSleepStartTime = (TextView) findViewById(R.id.tvSleepStartTime);
		tvSleepEndTime = (TextView) findViewById(R.id.tvSleepEndTime);

		btnSetSleepTime = (Button) findViewById(R.id.btnSetSleepTime);

		llSleepBack.setOnClickListener(new OnClick());
		llSleepStartTime.setOnClickListener(new OnClick());
		llSleepEndTime.setOnClickListener(new OnClick());
		btnSetSleepTime.setOnClickListener(new OnClick());

		// The dialog and wheels are built once here, and the click cases below rely on them
		// already existing.
		CreateSleepDialog(getActivity());
	}

	public class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.llSleepBack:
				back();
				break;
			case R.id.llSleepStartTime:
				// 睡眠开始时间
				if (Constant.CONN_FLAG) {
					// Marks the start row as the target; when CONN_FLAG is false, the else branch
					// shows a prompt instead of opening the dialog.
					startOrEnd = 1;
					date = new Date();
					Log.d("G3", "Hour:" + hourFormat.format(date) + ",Minute:"
							+ minuteFormat.format(date));
					// The field date is taken again on each click, so the wheels open at the hour and
					// minute of the click.
					hCurrentInt = Integer.parseInt(hourFormat.format(date));
					mCurrentInt = Integer.parseInt(minuteFormat.format(date));
					// The hour and minute are used directly as wheel indexes. For example, a click
					// at 14:05 selects item 14 of the hour wheel and item 5 of the minute wheel,
					// so the dialog never opens on an earlier pick.
					wvStartHour.setCurrentItem(hCurrentInt);
					wvStartMinute.setCurrentItem(mCurrentInt);
					sleepDialog.show();
				} else {
					MyApplication.getApplication().PromptDialog(
							SleepSettingActivity.this);
				}
				break;
			case R.id.llSleepEndTime:
				// 睡眠结束时间
				if (Constant.CONN_FLAG) {
					startOrEnd = 2;
					date = new Date();
					hCurrentInt = Integer.parseInt(hourFormat.format(date));
					mCurrentInt = Integer.parseInt(minuteFormat.format(date));
					wvStartHour.setCurrentItem(hCurrentInt);
					wvStartMinute.setCurrentItem(mCurrentInt);
					sleepDialog.show();
				} else {
					MyApplication.getApplication().PromptDialog(
							SleepSettingActivity.this);
				}
				break;
			case R.id.btnSetSleepTime:
				// 设置睡眠时间

				if (Constant.CONN_FLAG) {
					// The checks run in order: empty start, then empty end, then equal texts. Only
					// a pair that passes all three is sent.
					String strSleepStart = tvSleepStartTime.getText()
							.toString();
					String strSleepEnd = tvSleepEndTime.getText().toString();

					if (strSleepStart.equals("")) {
						PromptMessage.show("睡眠开始时间不能为空!");
					} else if (strSleepEnd.equals("")) {
						PromptMessage.show("睡眠结束时间不能为空!");
					} else if (strSleepStart.equals(strSleepEnd)) {
						PromptMessage.show("睡眠开始时间与睡眠结束时间不能相等!");
					} else {
						// 数据转换
						String[] start = strSleepStart.split(":");
						// The texts come from Completed as two item texts joined by ':'. For
						// example, "23:30" splits into "23" and "30", giving StartHour 23 and
						// StartMinute 30.
						StartHour = Integer.parseInt(start[0]);
						StartMinute = Integer.parseInt(start[1]);

						String[] end = strSleepEnd.split(":");
						EndHour = Integer.parseInt(end[0]);
						EndMinute = Integer.parseInt(end[1]);

						Log.d("G3", "睡眠开始" + (byte) StartHour + ":"
								+ (byte) StartMinute + "," + "睡眠结束"
								+ (byte) EndHour + ":" + (byte) EndMinute);
						// 设置睡眠时间
						byte[] bSleepTime = new byte[5];
						// Payload order is start hour, start minute, end hour, end minute, then a
						// fixed 1. Each cast keeps the low 8 bits of the int.
						bSleepTime[0] = (byte) StartHour;
						bSleepTime[1] = (byte) StartMinute;
						bSleepTime[2] = (byte) EndHour;
						bSleepTime[3] = (byte) EndMinute;
						bSleepTime[4] = 1;
						MyApplication
								.getApplication()
								.bleService
								.writeLostData(
										OrderTag.GetSendBluetoothData(
												OrderTag.setSleepTime,
												bSleepTime));
						// The strings are stored after the write call, and onResume reads them
						// back into the rows.
						MyApplication.getApplication().PreferencesSleepTimeSet(
								strSleepStart, strSleepEnd);
						PromptMessage.show("设置睡眠时间成功!");
					}
				} else {
					MyApplication.getApplication().PromptDialog(
							SleepSettingActivity.this);
				}
				break;
			case R.id.btnCompleted:

				// Uses the positions left by the last row click or finished scroll, looked up as
				// adapter texts, so the row shows the array entry for that index.
				sleepDialog.dismiss();
				if (startOrEnd == 1) {
					tvSleepStartTime.setText(hAdapter.getItemText(hCurrentInt)
							+ ":" + mAdapter.getItemText(mCurrentInt));
				} else {
					tvSleepEndTime.setText(hAdapter.getItemText(hCurrentInt)
							+ ":" + mAdapter.getItemText(mCurrentInt));
				}
				break;
			default:
				break;
			}
		}
	}

	private void CreateSleepDialog(Context context) {
		// The hour and minute arrays back both adapters, which supply the wheel items and the
		// texts Completed writes.
		hAdapter = new TimeAdapter(context, Arrays.asList(getResources()
				.getStringArray(R.array.timehour)));
		listHour = Arrays.asList(getResources().getStringArray(R.array.timehour));

		mAdapter = new TimeAdapter(context, Arrays.asList(getResources()
				.getStringArray(R.array.timemiue)));
		listMinute = Arrays.asList(getResources().getStringArray(
				R.array.timemiue));

		sleepView = LayoutInflater.from(context).inflate(R.layout.whellview,
				null);

		wvStartHour = (WheelView) sleepView.findViewById(R.id.wvHour);
		wvStartHour.setViewAdapter(hAdapter);
		wvStartHour.addScrollingListener(new scrollingListener());

		wvStartMinute = (WheelView) sleepView.findViewById(R.id.wvMinute);
		wvStartMinute.setViewAdapter(mAdapter);
		wvStartMinute.addScrollingListener(new scrollingListener());

		btnCompleted = (Button) sleepView.findViewById(R.id.btnCompleted);
		// Uses the activity's OnClick class, so its btnCompleted case handles this button.
		btnCompleted.setOnClickListener(new OnClick());

		sleepDialog = new Dialog(context);
		sleepDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sleepDialog.setContentView(sleepView);

		sleepWindow = sleepDialog.getWindow();

		sleepWindow.setGravity(Gravity.CENTER);

		// Makes the dialog full width and as tall as its content, centred on screen.
		sleepWindow.setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		sleepWindow.setWindowAnimations(R.style.view_animation);
	}

	private class scrollingListener implements OnWheelScrollListener {
		// -----------------------滚动监听
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Wheels are told apart by view id, and only the value of the wheel that stopped is
			// updated.
			switch (wheel.getId()) {
			case R.id.wvHour:
				hCurrentInt = wheel.getCurrentItem();
				break;
			case R.id.wvMinute:
				mCurrentInt = wheel.getCurrentItem();
				break;
			default:
				break;
			}
		}
	}

	private class TimeAdapter extends AbstractWheelTextAdapter {
		public List<String> list;

		protected TimeAdapter(Context context, List<String> list) {
			super(context, R.layout.wheel_view_layout, 0);
			this.list = list;
		}

		/**
		 * Fills the item layout's TextView with the list entry at index; index must be below
		 * getItemsCount.
		 */
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView tvItem = (TextView) view.findViewById(R.id.textView);
			tvItem.setText(list.get(index));
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index);
		}
	}

	@Override
	protected void onResume() {
		List<String> lList = MyApplication.getApplication()
				.GetPreferencesSleepTimeSet();
		// Stored texts are shown only when start and end differ; equal stored values leave both
		// fields as they are.
		if (!(lList.get(0).equals(lList.get(1)))){
			tvSleepStartTime.setText(lList.get(0));
			tvSleepEndTime.setText(lList.get(1));
		}		
		super.onResume();
	}
}
