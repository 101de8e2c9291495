/*
 * Draws a per-hour chart of one day's sleep-mode records, for today or up to six days back. On
 * resume and on each click, getDayRange builds the day's start and end strings, ReadSleepHourData
 * sums blu_step from bluetooth_table rows with blu_mode "1" into SleepDataArray, and
 * SleepDayAchartAdapter turns that array into a new GraphicalView that replaces the container's
 * contents. The shared field index holds the day offset and decides which arrow buttons are
 * visible. ReadSleepHourData must run before each adapter call, since the chart is built from the
 * array it leaves behind.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetFragmentActivity;
import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;
import com.dalsarel.G3bluetooth.database.BluetoothDB;
import com.dalsarel.G3bluetooth.disposition.SleepDayAchartAdapter;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;

/**
 * <b>Summary: 睡眠历史数据统计</b><br/>
 */
@SuppressLint("SimpleDateFormat") public class SleepHistoryActivity extends BaseNetFragmentActivity {

	/**
	 * Returns null for every task id; this screen reads the database directly in onResume and the
	 * click handler instead.
	 */
	@Override public Map<String, Object> threadRun(int task_id, Object[] params)
			throws Exception {
		return null;
	}
	
	/**
	 * Opened in initBaseView and kept for the activity's life; the same handle serves the daily
	 * queries and the table drop.
	 */
	private BluetoothDB bluetoothDB;
	private SQLiteDatabase database;
	/** 这个是最左侧的图标  */
	private LinearLayout llHistoryBack;
	/** 显示历史数据图表的容器  */
	private LinearLayout llHistoryData;
	/** 日期  */
	private TextView tvHistoryDay;
	/** 左侧按钮  */
	private Button btnHistoryPre;
	/** 右侧按钮  */
	private Button btnHistoryNxt;
	/**清空数据*/
	private Button btnClear;
	/** 查询开始时间的格式（当天0点）  */
	private SimpleDateFormat sDateFormat;
	/** 查询结束时间的格式（当天23:59:59）  */
	private SimpleDateFormat eDateFormat;
	/** 显示的当前时间，初始当天  */
	private static Date currentDate;
	/** 保存睡眠数据数组  */
	private int []  SleepDataArray;
	/**
	 * Replaced by a newly built view on every redraw; only the latest one is attached to
	 * llHistoryData.
	 */
	private GraphicalView gView; 
	/**睡眠图表适配器*/
	private SleepDayAchartAdapter dSleepAcharAdapter;
	
	/**
	 * Sets every field that onResume and the click handler use, so it has to have run before the
	 * first resume. The four OnClick instances are separate objects, but as inner-class instances
	 * they all read and write the activity's one index field.
	 */
	@Override protected void initBaseView() {
		bluetoothDB=new BluetoothDB(getActivity());
		database = bluetoothDB.getReadableDatabase();
		llHistoryBack = (LinearLayout) findViewById(R.id.llHistoryBack);
		llHistoryData = (LinearLayout) findViewById(R.id.llHistoryData);
		btnHistoryPre = (Button) findViewById(R.id.btnHistoryPre);
		btnHistoryNxt = (Button) findViewById(R.id.btnHistoryNxt);
		btnClear = (Button) findViewById(R.id.btnClear);
		tvHistoryDay = (TextView) findViewById(R.id.tvHistoryDay);
		dSleepAcharAdapter=new SleepDayAchartAdapter();
		//监听事件
		llHistoryBack.setOnClickListener(new OnClick());
		btnHistoryPre.setOnClickListener(new OnClick());
		btnHistoryNxt.setOnClickListener(new OnClick());
		btnClear.setOnClickListener(new OnClick());
	}

	@Override protected void onResume() {
		super.onResume();
		index = 0;
		setTextDate(0);
		// At today's offset only the previous-day button is shown, because nothing later than
		// today can be browsed.
		setButtonVisible(true, false);
		llHistoryData.removeAllViews();
		ReadSleepHourData(getDayRange(0).get(0),getDayRange(0).get(1));
		gView=dSleepAcharAdapter.getChartGraphicalView(getActivity(), SleepDataArray);
		// The chart is rebuilt from scratch on every resume, always showing today, so the day
		// index starts again at today too.
		llHistoryData.addView(gView);
	}

	/**
	 * 设置左右两侧按钮是否可见
	 * @param btnHistoryPreVisible
	 * @param btnHistoryNxtVisible
	 */
	private void setButtonVisible(boolean btnHistoryPreVisible,boolean btnHistoryNxtVisible) {
		if (btnHistoryPreVisible) {
			btnHistoryPre.setVisibility(View.VISIBLE);
		} else {
			btnHistoryPre.setVisibility(View.GONE);
		}
		if (btnHistoryNxtVisible) {
			btnHistoryNxt.setVisibility(View.VISIBLE);
		} else {
			btnHistoryNxt.setVisibility(View.GONE);
		}
	}

	/**
	 * Day offset back from today: 0 is today and 6 is six days ago; onClick clamps it to that
	 * range.
	 */
	private int index = 0;

	private class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llHistoryBack:
				back();
				break;
			case R.id.btnHistoryPre:
				// 点击“上一步”，展示前一天的历史纪录，index最多到6
				index += 1;
				// Example: at index 6 a further press makes 7, which is clamped back to 6, so the
				// same day is simply redrawn.
				if (index >= 6) {
					index = 6;
				}
				setTextDate(index);
				llHistoryData.removeAllViews();
				ReadSleepHourData(getDayRange(index).get(0),getDayRange(index).get(1));
				gView=dSleepAcharAdapter.getChartGraphicalView(getActivity(), SleepDataArray);
				llHistoryData.addView(gView);			
				break;
			case R.id.btnHistoryNxt:
				// 点击“下一步”，展示后一天的历史纪录，index最少到0（当天）
				index -= 1;
				if (index <= 0) {
					index = 0;
				}
				setTextDate(index);
				llHistoryData.removeAllViews();
				ReadSleepHourData(getDayRange(index).get(0),getDayRange(index).get(1));
				gView=dSleepAcharAdapter.getChartGraphicalView(getActivity(), SleepDataArray);
				llHistoryData.addView(gView);				
				break;
			case R.id.btnClear:
				//清空数据
				database.execSQL("DROP TABLE IF EXISTS bluetooth_table");
				PromptMessage.show("清空数据成功！");
				llHistoryData.removeAllViews();
				ReadSleepHourData(getDayRange(0).get(0),getDayRange(0).get(1));
				gView=dSleepAcharAdapter.getChartGraphicalView(getActivity(), SleepDataArray);
				llHistoryData.addView(gView);
				break;
			}
			// Runs after every case, including back and clear. Example: index 3 shows both
			// buttons, index 6 hides the previous-day button, index 0 hides the next-day button.
			if (index >= 6) {
				setButtonVisible(false, true);
			} else if (index <= 0) {
				setButtonVisible(true, false);
			} else {
				setButtonVisible(true, true);
			}
		}
	}

	@Override protected View setConView() {
		// Inflated with no parent view, so the base class decides where the returned layout is
		// attached.
		return getLayoutInflater().inflate(R.layout.activity_sleep_history, null);
	}
	
	/**
	 * 获取数据库查询的开始时间和结束时间
	 * @param index
	 * @return
	 */
	@SuppressLint("SimpleDateFormat") public List<String> getDayRange(
			int index) {
		// Element 0 is the day's start string and element 1 its end string; callers read them by
		// those positions.
		List<String> dayRange = new ArrayList<String>();
		// Steps back whole 24-hour periods from now: index 2 subtracts 172,800,000 ms. The product
		// is computed in int, and the largest offset used, 6, gives 518,400,000, which fits. Each
		// call also overwrites the static currentDate.
		currentDate = new Date(System.currentTimeMillis() - (index) * 24 * 60
				* 60 * 1000);
		// The digits and colons in these patterns are literal text, so only the date part varies
		// and the times are fixed at the day's first and last second.
		sDateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");// 当天开始时间
		eDateFormat = new SimpleDateFormat("yyyy-MM-dd 23:59:59");// 当天结束时间
		dayRange.add(sDateFormat.format(currentDate));
		dayRange.add(eDateFormat.format(currentDate));
		return dayRange;
	}
	
	/**
	 * 显示当前日期
	 * @param index
	 */
	public void setTextDate(int index) {
		// Goes through getDayRange, so the label is built from the same day the query uses.
		String tString = getDayRange(index).get(0);
		// 根据空格符分开
		String[] dateAndTime = tString.split(" ");

		// Shows only the date part in yyyy-MM-dd form, dropping the literal 00:00:00.
		tvHistoryDay.setText(dateAndTime[0]);
	}
	
	/**
	 * 这里只计算了睡眠阶段
	 * 
	 * @param sleepstarttime
	 * @param sleependtime
	 */
	public void ReadSleepHourData(String sleepstarttime, String sleependtime) {
		// Each call starts from a new 24-slot array, so no totals carry over from a previously
		// shown day; slot n holds the sum for hour n.
		Log.d("G3", "Day------>sleepstarttime:" + sleepstarttime
				+ ",sleependtime:" + sleependtime);
		// 更新每日睡眠数据数组
		SleepDataArray = new int[24];
		// 创建数据库表
		database.execSQL(BluetoothDB.createSportTable);
		// 从数据库读取数据
		Cursor cursor = database.rawQuery(
				"select *from  bluetooth_table  where blu_time Between ? and ? and  blu_mode=?",
				new String[] { sleepstarttime, sleependtime, "1" });
		// The query returns only rows with blu_mode "1" whose blu_time lies between the two
		// bounds. For times stored in the same yyyy-MM-dd HH:mm:ss form, every second from
		// 00:00:00 through 23:59:59 of the day matches, both ends included.
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			String[] dateAndTime = cursor.getString(
					cursor.getColumnIndex("blu_time")).split(" ");// 如"2017-01-21 10:05:23"
			// cmpTime[0] is the two-digit hour; for a time of 23:40:00 it is "23", so that row's
			// blu_step is added to slot 23.
			String[] cmpTime = dateAndTime[1].split(":");
			// An hour string outside "00" to "23" matches no branch and the row is skipped. A
			// blu_step that is not an integer string makes Integer.parseInt throw, aborting the
			// whole read.
			if ("01".equals(cmpTime[0])) {
				SleepDataArray[1] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("02".equals(cmpTime[0])) {
				SleepDataArray[2] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("03".equals(cmpTime[0])) {
				SleepDataArray[3] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("04".equals(cmpTime[0])) {
				SleepDataArray[4] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("05".equals(cmpTime[0])) {
				SleepDataArray[5] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("06".equals(cmpTime[0])) {
				SleepDataArray[6] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("07".equals(cmpTime[0])) {
				SleepDataArray[7] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("08".equals(cmpTime[0])) {
				SleepDataArray[8] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("09".equals(cmpTime[0])) {
				SleepDataArray[9] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("10".equals(cmpTime[0])) {
				SleepDataArray[10] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("11".equals(cmpTime[0])) {
				SleepDataArray[11] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("12".equals(cmpTime[0])) {
				SleepDataArray[12] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("13".equals(cmpTime[0])) {
				SleepDataArray[13] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("14".equals(cmpTime[0])) {
				SleepDataArray[14] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("15".equals(cmpTime[0])) {
				SleepDataArray[15] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("16".equals(cmpTime[0])) {
				SleepDataArray[16] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("17".equals(cmpTime[0])) {
				SleepDataArray[17] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("18".equals(cmpTime[0])) {
				SleepDataArray[18] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("19".equals(cmpTime[0])) {
				SleepDataArray[19] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("20".equals(cmpTime[0])) {
				SleepDataArray[20] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("21".equals(cmpTime[0])) {
				SleepDataArray[21] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("22".equals(cmpTime[0])) {
				SleepDataArray[22] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("23".equals(cmpTime[0])) {
				SleepDataArray[23] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			} else if ("00".equals(cmpTime[0])) {
				SleepDataArray[0] += Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("blu_step")));
			}

		}
		// Closed once every row has been summed; nothing else refers to the cursor.
		cursor.close();
	}
}
