/*
 * Lets the user set an alarm on a connected Bluetooth device and choose how the alarm alerts.
 * Setup sends the phone's current time to the device and builds a reusable dialog with an hour
 * wheel and a minute wheel. Pressing the dialog's done button picks today or tomorrow, writes the
 * result to the tClock label, parses it back into the m_ fields, sends the alarm and stores it.
 * The on/off switch and the vibration and buzzer toggles share the 1/2 state fields, send their
 * own packets and save to SharedPreferences. GetClockSetFromNative and onResume restore that saved
 * state.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The mode fields use 1 for on (open drawable) and 2 for off (close drawable); the click handlers,
 * the dialogs and the send methods all read and change them.
 */
@SuppressLint("SimpleDateFormat")
public class ClockSettingActivity extends BaseNetActivity {
	/**
	 * Taken again each time the time picker opens, so the picker starts at that moment.
	 */
	Date date = new Date();
	// 闹钟时间
	private TextView tClock;
	// 振动
	private Button ClockShake;
	// 蜂鸣器
	private Button Clockbuzzer;
	/**
	 * Alarm switch state; SendAlarm and the click handlers treat 2 as off and any other value as
	 * on.
	 */
	private int ClockIsOpens = 1;
	private int ClockShakes = 1;
	private int Clockbuzzers = 1;
	/**
	 * No button on this screen changes it; it is only restored, saved and sent with the other two
	 * alert modes.
	 */
	private int Clockflashings = 1;
	private Button ClockIsOpen;
	private LinearLayout Linear;
	private LinearLayout llClockChoose;
	private TextView tAddClock;

	// 定时时间 ，将时间已闹钟的形式存到引导端
	private int m_Year = 0;
	/**
	 * Month and day are one-based here, matching the tClock text they are parsed from.
	 */
	private int m_Month = 0;
	private int m_Day = 0;
	private int m_Hour = 0;
	private int m_Minute = 0;
	private String[] minutes;

	/**
	 * The hour listener can replace this adapter, so the done button must read through this field
	 * rather than a saved reference.
	 */
	private DayAdapter startMinuteAdapter; // 分钟的适配器
	/**
	 * Set when the minute wheel stops, when the dialog opens, or reset to 0 by the hour listener
	 * when it no longer fits the list.
	 */
	private int startMinuteIndex;
	private String startMinute = ""; // 分钟
	private List<String> startHourList; // 小时列表

	private List<String> startMinuteList; // 分钟列表
	private MonthAdapter startHourAdapter;
	private int startHourIndex;

	private String startHour = ""; // 小时
	private WheelView startMinuteView; // 选择分钟的WheelView
	private int startYearIndex;
	private Dialog startDialog; // 弹出的对话框

	private WheelView startHourView;// 选择小时的WheelView
	private String hours[]; // 小时数据

	private Button done; // 完成按钮
	private Resources res;

	private View startView; // 获取得到的view
	/**
	 * Gives two-digit 24-hour text such as "07"; the dialog looks this text up with indexOf, so
	 * the resource entries must match it exactly or the wheel falls back to index 0.
	 */
	private SimpleDateFormat hourFormat = new SimpleDateFormat("HH"); // 格式化小时
	private SimpleDateFormat minuteFormat = new SimpleDateFormat("mm"); // 格式化分钟
	@Override
	protected void onResume() {
		super.onResume();
		// The stored time has five parts: year, month, day, hour, minute. A leading 0 means no
		// alarm time has been saved, and the label is left unchanged; otherwise the switch resends it.
		List<Integer> list = MyApplication.getApplication().GetPreferencesClockTime();
		if (!list.get(0).equals(0) || list.get(0) != 0) {
		// Uses the same dash-separated, one-based month and day layout that ShowAlarmDate writes
		// and the done button parses.
		tClock.setText(list.get(0) + "-" + list.get(1) + "-" + list.get(2) + "-" + list.get(3) + "-" + list.get(4));
		m_Year = list.get(0);
		m_Month = list.get(1);
		m_Day = list.get(2);
		m_Hour = list.get(3);
		m_Minute = list.get(4);
		}
	}
	@Override
	protected View setConView() {
		// Supplies the activity's main layout to the base class; initBaseView then finds its views
		// with findViewById.
		return getLayoutInflater().inflate(R.layout.activity_clock_setting, null);
	}

	@Override
	protected void initBaseView() {
		// 同步设备时间并初始化时间选择
		c = Calendar.getInstance();
		int t_year = c.get(Calendar.YEAR);
		int t_month = c.get(Calendar.MONTH);
		// DATE is one-based, so subtracting 1 makes the day zero-based like Calendar.MONTH;
		// SendAlarm uses the same zero-based month and day in its packet.
		int t_dayofmonth = c.get(Calendar.DATE) - 1;
		int t_hour = c.get(Calendar.HOUR_OF_DAY);
		int t_minutes = c.get(Calendar.MINUTE);
		// The device clock is updated only while connected; otherwise nothing is sent.
		if (Constant.CONN_FLAG) {
			// Year is split big-endian over two bytes, e.g. year 2000 (0x7D0) gives 0x07 then
			// 0xD0; month, day, hour and minute follow, and the seventh byte stays 0.
			byte[] time = new byte[7];
			time[0] = (byte) ((t_year >> 8) & 0xFF);
			time[1] = (byte) (t_year & 0xFF);
			time[2] = (byte) t_month;
			time[3] = (byte) t_dayofmonth;
			time[4] = (byte) t_hour;
			time[5] = (byte) t_minutes;
			MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.updateDeviceTimeTag, time));
		}
		getActivity().getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.sub_title);
		// The picker view is the dialog's content, not part of the activity layout, so its wheels
		// and done button are found through startView.
		startView = LayoutInflater.from(getActivity()).inflate(
				R.layout.whellview, null);

		startHourView = (WheelView) startView.findViewById(R.id.wvHour); // 小时
		startMinuteView = (WheelView) startView.findViewById(R.id.wvMinute); // 分钟

		done = (Button) startView.findViewById(R.id.btnCompleted);

		res = getResources();

		// Picked entries end up in the tClock text and are parsed with Integer.parseInt, so every
		// entry in both arrays must be numeric.
		hours = res.getStringArray(R.array.timehour);
		minutes = res.getStringArray(R.array.timemiue);
		startHourList = Arrays.asList(hours); // 转化为集合，存放从资源文件中拿出来的数组
		startMinuteList = Arrays.asList(minutes);
		startHourAdapter = new MonthAdapter(getActivity(), startHourList);
		startMinuteAdapter = new DayAdapter(getActivity(), startMinuteList);
		startHourView.setViewAdapter(startHourAdapter);
		startMinuteView.setViewAdapter(startMinuteAdapter);
		// The dialog is built once and reused; each opening only moves the wheels to the current
		// time.
		startDialog = new Dialog(getActivity()); // 弹出层设置
		startDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题栏
		startDialog.setContentView(startView);
		Window startWindow = startDialog.getWindow();
		startWindow.setGravity(Gravity.CENTER);
		startWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		startWindow.setWindowAnimations(R.style.view_animation);

		startHourView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The index is read only when scrolling stops. The done button reads
				// startHourIndex and startMinuteIndex, so they must already hold the final
				// positions.
				startHourIndex = wheel.getCurrentItem(); // 获取小时

				String hour = (String) startHourAdapter
						.getItemText(startHourIndex);
				// The hour value selects a target size of 31, 29/28 or 30; every branch reloads
				// the same timemiue array, so a rebuild replaces only the adapter object and
				// leaves the minute entries unchanged.
				int i = Integer.parseInt(hour);
				// 根据所选的值按需重建分钟适配器并校正选中位置
				if (i == 1 || i == 3 || i == 5 || i == 7 || i == 8 || i == 10
						|| i == 12) {
					// After a rebuild the wheel goes back to startMinuteIndex, so the user's
					// minute survives the adapter swap.
					if (startMinuteAdapter.list.size() != 31) {
						startMinuteList = Arrays.asList(res
								.getStringArray(R.array.timemiue));
						startMinuteAdapter = new DayAdapter(getActivity(),
								startMinuteList);
						startMinuteView.setViewAdapter(startMinuteAdapter);
						startMinuteView.setCurrentItem(startMinuteIndex);
					}

				} else if (i == 2) {

					// Together with the inner test this rebuilds on every hour of 2: a size other
					// than 29 takes this branch, and a size of 29 can never equal 28.
					if (startMinuteAdapter.list.size() != 29) {
						startMinuteList = Arrays.asList(res
								.getStringArray(R.array.timemiue));
						startMinuteAdapter = new DayAdapter(getActivity(),
								startMinuteList);
						startMinuteView.setViewAdapter(startMinuteAdapter);
						// An index past the new list's end is reset to 0 on both the wheel and the
						// field, so the done button's getItemText stays in range.
						if (startMinuteIndex >= startMinuteList.size()) {
							startMinuteView.setCurrentItem(0);
							startMinuteIndex = 0;
						} else {
							startMinuteView.setCurrentItem(startMinuteIndex);
						}
					} else {
						if (startMinuteAdapter.list.size() != 28) {
							startMinuteList = Arrays.asList(res
									.getStringArray(R.array.timemiue));
							startMinuteAdapter = new DayAdapter(getActivity(),
									startMinuteList);
							startMinuteView.setViewAdapter(startMinuteAdapter);
							if (startMinuteIndex >= startMinuteList.size()) {
								startMinuteView.setCurrentItem(0);
								startMinuteIndex = 0;
							} else {
								startMinuteView.setCurrentItem(startMinuteIndex);
							}
						}
					}
				} else {

					// Hours not listed above aim for 30 entries, with the same rebuild and bounds
					// reset as the other branches.
					if (startMinuteAdapter.list.size() != 30) {
						startMinuteList = Arrays.asList(res
								.getStringArray(R.array.timemiue));
						startMinuteAdapter = new DayAdapter(getActivity(),
								startMinuteList);
						startMinuteView.setViewAdapter(startMinuteAdapter);
						if (startMinuteIndex >= startMinuteList.size()) {
							startMinuteView.setCurrentItem(0);
							startMinuteIndex = 0;
						} else {
							startMinuteView.setCurrentItem(startMinuteIndex);
						}
					}

				}

			}
		});
		startMinuteView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The done button reads this field rather than the wheel, so a minute only counts
				// once scrolling has finished.
				startMinuteIndex = wheel.getCurrentItem(); // 获取分钟
			}
		});
		ClockIsOpen = (Button) findViewById(R.id.ClockIsOpen);
		ClockShake = (Button) findViewById(R.id.ClockShake);
		Clockbuzzer = (Button) findViewById(R.id.Clockbuzzer);
		Linear = (LinearLayout) findViewById(R.id.cloclkfanhui);
		llClockChoose = (LinearLayout) findViewById(R.id.llClockChoose);
		tAddClock = (TextView) findViewById(R.id.tAddClock);

		tClock = (TextView) findViewById(R.id.tClock);

		// Each view gets its own Click instance; a single switch on the view id decides what
		// happens.
		llClockChoose.setOnClickListener(new Click());
		ClockIsOpen.setOnClickListener(new Click());
		ClockShake.setOnClickListener(new Click());
		Clockbuzzer.setOnClickListener(new Click());
		Linear.setOnClickListener(new Click());
		tAddClock.setOnClickListener(new Click());
		// Must run after the three buttons are found, because it sets their backgrounds from the
		// saved state.
		GetClockSetFromNative();

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The order matters here. ShowAlarmDate writes tClock first, and the five fields are
				// then parsed back from that text. Its format must stay
				// "year-month-day-hour-minute", with a one-based month and day.
				startDialog.dismiss();

				// Reads the text at the stored indexes, not the wheels' live positions.
				startHour = (String) startHourAdapter
						.getItemText(startHourIndex);

				startMinute = (String) startMinuteAdapter.getItemText(startMinuteIndex);

				// Example: at 14:30, picking "09" and "00" gives tomorrow's date followed by
				// "-09-00" in tClock, which parses to hour 9 and minute 0.
				ShowAlarmDate(startHour, startMinute);

				String[] timeclock = tClock.getText().toString().split("-");
				  m_Year  = Integer.parseInt(timeclock[0]);
				  m_Month = Integer.parseInt(timeclock[1]);
				  m_Day   = Integer.parseInt(timeclock[2]);
				  m_Hour   = Integer.parseInt(timeclock[3]);
				  m_Minute = Integer.parseInt(timeclock[4]);
				  // SendAlarm subtracts 1 from month and day before sending, so the values
				  // parsed here must stay one-based.
				  SendAlarm();
				  // Saved through MyApplication; onResume reads the time back with
				  // GetPreferencesClockTime and puts it in the label again.
				  MyApplication.getApplication().PreferencesClockTime(m_Year, m_Month, m_Day,
							m_Hour, m_Minute);
			}
		});

	}

	/**
	 * Text adapter for the hour wheel over a list of strings; DayAdapter has the same body and
	 * serves the minute wheel.
	 */
	private class MonthAdapter extends AbstractWheelTextAdapter {

		/**
		 * Public so the hour listener can compare list sizes.
		 */
		public List<String> list;

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// The base class supplies the row view from wheel_view_layout; the text is then set on
			// its textView child.
			View view = super.getItem(index, cachedView, parent);
			TextView textView = (TextView) view.findViewById(R.id.textView);
			textView.setText(list.get(index));
			return view;
		}

		protected MonthAdapter(Context context, List<String> list) {
			super(context, R.layout.wheel_view_layout, 0);
			this.list = list;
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

	// Adapter
	private class DayAdapter extends AbstractWheelTextAdapter {

		/**
		 * The hour listener reads its size to decide whether to rebuild the minute adapter.
		 */
		public List<String> list;

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView textView = (TextView) view.findViewById(R.id.textView);
			textView.setText(list.get(index));
			return view;
		}

		protected DayAdapter(Context context, List<String> list) {
			super(context, R.layout.wheel_view_layout, 0);
			this.list = list;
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

	/**
	 * ShowAlarmDate resets this before calling NextDay, NextDayMonth and NextDayYear, so within
	 * one call all three read the same moment.
	 */
	Calendar c;

	// 明天
	public int NextDay(int day) {
		// Uses the length of c's month; e.g. day 30 in a 30-day month gives 1, while day 30 in a
		// 31-day month gives 31.
		int lastDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);

		int timeday;
		if (lastDay == day) {
			timeday = 1;
		} else {
			timeday = day + 1;
		}
		return timeday;
	}

	// 明天的月
	public int NextDayMonth(int day) {
		// Returns a one-based month, unlike Calendar.MONTH.
		int month;
		// A day of 1 is taken to mean NextDay wrapped into the next month. Calendar.MONTH is
		// zero-based, so +2 gives the next one-based month, and December (11 + 2 = 13) wraps to 1.
		if (day == 1) {

			month = c.get(Calendar.MONTH) + 2;
			if (month > 12) {
				month = 1;
			}
		} else {
			month = c.get(Calendar.MONTH) + 1;
		}
		return month;
	}

	// 明天的年
	public int NextDayYear(int month) {
		// A next-day month earlier than this month means December wrapped into January of next year.
		return month < c.get(Calendar.MONTH) + 1 ? c.get(Calendar.YEAR) + 1 : c.get(Calendar.YEAR);
	}

	/**
	 * 判断定时时间
	 * 
	 * @param hour 小时
	 * @param minute 分钟
	 */
	public void ShowAlarmDate(String hour, String minute) {
		// A picked hour earlier than now, or the same hour with an earlier minute, moves the alarm
		// to tomorrow; an equal minute stays today. At 14:30, "14" "30" stays today and "14" "29"
		// moves to tomorrow.
		c = Calendar.getInstance();
		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		if (nowHour > Integer.parseInt(hour)) {

			// The helpers are chained: on the last day of December, NextDay gives 1, NextDayMonth
			// gives 13 and wraps it to 1, and NextDayYear sees 1 < 12 and adds one year.
			tClock.setText(NextDayYear(NextDayMonth(NextDay(c.get(Calendar.DAY_OF_MONTH)))) + "-"
					+ NextDayMonth(NextDay(c.get(Calendar.DAY_OF_MONTH))) + "-"
					+ NextDay(c.get(Calendar.DAY_OF_MONTH)) + "-" + hour
					+ "-" + minute);
		} else if (nowHour == Integer.parseInt(hour)) {

			int nowMinute = c.get(Calendar.MINUTE);
			if (nowMinute > (Integer.parseInt(minute))) {
				tClock.setText(NextDayYear(NextDayMonth(NextDay(c.get(Calendar.DAY_OF_MONTH)))) + "-"
						+ NextDayMonth(NextDay(c.get(Calendar.DAY_OF_MONTH)))
						+ "-" + NextDay(c.get(Calendar.DAY_OF_MONTH)) + "-"
						+ hour + "-" + minute);

			} else {
				// Today's date, with Calendar.MONTH shifted to one-based to match the tomorrow
				// branch.
				tClock.setText(c.get(Calendar.YEAR) + "-"
						+ (c.get(Calendar.MONTH) + 1) + "-"
						+ c.get(Calendar.DAY_OF_MONTH) + "-" + hour + "-"
						+ minute);
			}

		} else {
			tClock.setText(c.get(Calendar.YEAR) + "-"
					+ (c.get(Calendar.MONTH) + 1) + "-"
					+ c.get(Calendar.DAY_OF_MONTH) + "-" + hour + "-"
					+ minute);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.clock_setting, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without any further action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	// 返回、闹钟时间选择和闹钟开关等按钮的点击事件
	public class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// With no connection, every button except back shows the application's prompt dialog
			// instead of acting.
			switch (v.getId()) {
			case R.id.cloclkfanhui:
				ClockSettingActivity.this.back();
				break;
			case R.id.tAddClock:
				if (Constant.CONN_FLAG) {	
					// With the alarm off, this path shows the same application prompt as the
					// disconnected case; llClockChoose instead offers to switch the alarm on.
					if(ClockIsOpens==2){
						MyApplication.getApplication().PromptDialog(ClockSettingActivity.this);
					}else{
						date = new Date();
						startHour = hourFormat.format(date);
						startMinute = minuteFormat.format(date);
						// indexOf returns -1 when the formatted text is not in the list; the
						// checks below clamp that to the first entry.
						startHourIndex = startHourList.indexOf(startHour);
						startMinuteIndex = startMinuteList.indexOf(startMinute);
						if (startYearIndex == -1) {
							startYearIndex = 0;
						}
						if (startHourIndex == -1) {
							startHourIndex = 0;
						}
						if (startMinuteIndex == -1) {
							startMinuteIndex = 0;
						}
						startHourView.setCurrentItem(startHourIndex);
						startMinuteView.setCurrentItem(startMinuteIndex);// 初始化时间
						startDialog.show();
					}
				}else{
					MyApplication.getApplication().PromptDialog(ClockSettingActivity.this);
				}
				break;
			// Same picker opening as tAddClock, but an alarm that is off leads to ClockOpenDialog.
			case R.id.llClockChoose:
				if (Constant.CONN_FLAG) {
					if (ClockIsOpens != 2) {
						date = new Date();
						startHour = hourFormat.format(date);
						startMinute = minuteFormat.format(date);
						startHourIndex = startHourList.indexOf(startHour);
						startMinuteIndex = startMinuteList.indexOf(startMinute);
						if (startYearIndex == -1) {
							startYearIndex = 0;
						}
						if (startHourIndex == -1) {
							startHourIndex = 0;
						}
						if (startMinuteIndex == -1) {
							startMinuteIndex = 0;
						}
						startHourView.setCurrentItem(startHourIndex);
						startMinuteView.setCurrentItem(startMinuteIndex);// 初始化时间
						startDialog.show();

					} else {
						ClockOpenDialog(getActivity());
					}
				}else{
					MyApplication.getApplication().PromptDialog(ClockSettingActivity.this);
				}
				break;
			case R.id.ClockIsOpen:
				if (Constant.CONN_FLAG) {
					// Every toggle resends the whole alarm through SendAlarm, using the last m_
					// fields (the stored time on resume). Before any time is saved, these fields are all 0.
					if (ClockIsOpens == 2) {
						// Switching on shows the open drawable; the new state is sent and saved by
						// SendAlarm.
						ClockIsOpen.setBackgroundResource(R.drawable.open);
						ClockIsOpens = 1;
						SendAlarm();
					} else {
						ClockIsOpen.setBackgroundResource(R.drawable.close);
						ClockIsOpens = 2;
						SendAlarm();
					}
				} else {
					MyApplication.getApplication().PromptDialog(ClockSettingActivity.this);
				}
				break;
			case R.id.ClockShake:
				if (Constant.CONN_FLAG) {
					// With the alarm off, the vibration state stays as it is and the user is only
					// offered to switch the alarm on.
					if (ClockIsOpens == 2) {
						ClockOpenDialog(getActivity());
					} else {
						if (ClockShakes == 2) {
							ClockShake.setBackgroundResource(R.drawable.open);
							ClockShakes = 1;

						} else {
							ClockShake.setBackgroundResource(R.drawable.close);
							ClockShakes = 2;

						}
						// Sends the three alert modes to the device and saves all four states.
						UpdateClockSetting();
					}

				} else {

					MyApplication.getApplication().PromptDialog(ClockSettingActivity.this);
				}
				break;
			case R.id.Clockbuzzer:
				if (Constant.CONN_FLAG) {
					if (ClockIsOpens == 2) {
						ClockOpenDialog(getActivity());
					} else {

						// Same toggle as vibration: 2 becomes 1 (open) and anything else becomes 2
						// (close).
						if (Clockbuzzers == 2) {
							Clockbuzzer.setBackgroundResource(R.drawable.open);
							Clockbuzzers = 1;

						} else {
							Clockbuzzer.setBackgroundResource(R.drawable.close);
							Clockbuzzers = 2;

						}
						UpdateClockSetting();

					}
				} else {

					MyApplication.getApplication().PromptDialog(ClockSettingActivity.this);
				}
				break;
			default:
				break;
			}
		}
	}

	// 从本地设置中读取闹钟模式
	public void GetClockSetFromNative() {
		// Values come in the order GetPreferencesSet adds them: vibration, buzzer, flashing,
		// switch.
		List<Integer> list = GetPreferencesSet();
		ClockShakes = list.get(0);
		Clockbuzzers = list.get(1);
		Clockflashings = list.get(2);
		ClockIsOpens = list.get(3);
		// A ClockShakes of 0 is the getInt default, meaning nothing was ever saved, so all four
		// states start as 1 (on).
		if (ClockShakes == 0) {
			ClockIsOpens = 1;
			ClockShakes = 1;
			Clockbuzzers = 1;
			Clockflashings = 1;

		}

		// Only the exact value 2 shows the close drawable; any other value shows open.
		if (ClockShakes == 2) {
			ClockShake.setBackgroundResource(R.drawable.close);
		} else {
			ClockShake.setBackgroundResource(R.drawable.open);
		}
		if (Clockbuzzers == 2) {
			Clockbuzzer.setBackgroundResource(R.drawable.close);
		} else {
			Clockbuzzer.setBackgroundResource(R.drawable.open);
		}
		if (ClockIsOpens == 2) {
			ClockIsOpen.setBackgroundResource(R.drawable.close);
		} else {
			ClockIsOpen.setBackgroundResource(R.drawable.open);
		}
	}

	// 打开或关闭闹钟，并将闹钟时间发送到引导端
	public void SendAlarm() {
		// Packet layout: byte 0 is 1 for on and 0 for off, bytes 1–2 are the year big-endian,
		// bytes 3–4 are month and day made zero-based, then hour and minute; the eighth byte stays
		// 0.
		if (Constant.CONN_FLAG) {
			if (ClockIsOpens != 2) {
				byte[] clockData = new byte[8];
				clockData[0] = 1;
				clockData[1] = (byte) ((m_Year >> 8) & 0xFF);
				clockData[2] = (byte) (m_Year & 0xFF);
				clockData[3] = (byte) (m_Month - 1);
				clockData[4] = (byte) (m_Day - 1);
				clockData[5] = (byte) m_Hour;
				clockData[6] = (byte) m_Minute;
				MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.setAlermTag, clockData));
				// Saving here keeps the switch state across visits, since GetClockSetFromNative
				// restores it.
				PreferencesSet(ClockShakes, Clockbuzzers, Clockflashings, ClockIsOpens);
			} else {
				// Same layout as the on packet, except byte 0 keeps Java's default 0, which marks
				// the alarm off.
				byte[] clockData = new byte[8];
				clockData[1] = (byte) ((m_Year >> 8) & 0xFF);
				clockData[2] = (byte) (m_Year & 0xFF);
				clockData[3] = (byte) (m_Month - 1);
				clockData[4] = (byte) (m_Day - 1);
				clockData[5] = (byte) m_Hour;
				clockData[6] = (byte) m_Minute;
				MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.setAlermTag, clockData));
				PreferencesSet(ClockShakes, Clockbuzzers, Clockflashings, ClockIsOpens);
			}
		} else {
			PromptMessage.show("请连接蓝牙!");
		}
	}

	// 提示dialog对话框
	public void ClockOpenDialog(Context context) {
		// Callers here show this only while ClockIsOpens is 2, so confirming takes the first
		// branch and switches the alarm on; cancel has no listener and changes nothing.
		AlertDialog openAlarmDialog = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT) // 构造提示框
				.setTitle("温馨提示") // 设置标题
				.setMessage("是否打开闹钟？") // 设置内容
				.setPositiveButton("确定", new DialogInterface.OnClickListener() { // 设置确定按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (Constant.CONN_FLAG) {
							if (ClockIsOpens == 2) {
								ClockIsOpen.setBackgroundResource(R.drawable.open);
								ClockIsOpens = 1;
								SendAlarm();
							} else {
								ClockIsOpen
										.setBackgroundResource(R.drawable.close);
								ClockIsOpens = 2;
								SendAlarm();
							}
						} else {
							MyApplication.getApplication().PromptDialog(ClockSettingActivity.this);
						}
					}
				})
				.setNegativeButton("取消", null)// 设置取消按钮
				.create();
		// 显示消息框
		openAlarmDialog.show();
	}

	// 当设置完后数值后发送数据给引导端
	public void UpdateClockSetting() {
		if (Constant.CONN_FLAG) {
			// Three bytes in the 1/2 form: vibration, buzzer, flashing.
			byte[] clockData = { (byte) ClockShakes, (byte) Clockbuzzers, (byte) Clockflashings };
			MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.updateAlarmSettingTag, clockData));
			PreferencesSet(ClockShakes, Clockbuzzers, Clockflashings,ClockIsOpens);
		}
	}

	/**
	 * 保存设置
	 */
	public void PreferencesSet(int ClockShakes, int Clockbuzzers,
			int Clockflashings, int ClockIsOpens) {
		// Uses the same file name and mode as GetPreferencesSet, so what is written here is what
		// GetClockSetFromNative reads back.
		SharedPreferences settings = getActivity().getSharedPreferences(
				"setting4", 4);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("ClockShakes", ClockShakes);
		editor.putInt("Clockbuzzers", Clockbuzzers);
		editor.putInt("Clockflashings", Clockflashings);
		editor.putInt("ClockIsOpens", ClockIsOpens);
		// commit writes synchronously on the calling thread, here the UI thread.
		editor.commit();
	}

	/**
	 * 获取设置
	 * 
	 * @return 提醒方式
	 */
	public List<Integer> GetPreferencesSet() {
		// A key that was never written reads as 0, which GetClockSetFromNative treats as no saved
		// settings.
		List<Integer> list = new ArrayList<Integer>();
		SharedPreferences settings = getActivity().getSharedPreferences(
				"setting4", 4);
		list.add(settings.getInt("ClockShakes", 0));
		list.add(settings.getInt("Clockbuzzers", 0));
		list.add(settings.getInt("Clockflashings", 0));
		list.add(settings.getInt("ClockIsOpens", 0));
		return list;
	}
	
	@Override
	public Map<String, Object> threadRun(int index, Object[] params)
			throws Exception {
		// Returns null without doing any work.
		return null;
	}

}
