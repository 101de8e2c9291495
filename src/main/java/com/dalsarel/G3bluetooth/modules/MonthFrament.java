/*
 * Fragment that shows a per-day step chart for the current month. initBaseView opens a readable
 * database, sums matching rows of bluetooth_table into SportDataArray with one slot per day, and
 * hands that array to MonthAchartAdapter for a chart placed in monthachartview. The clear button
 * drops the table and repeats the same read-and-draw sequence, which creates the table again, so
 * every day comes back as zero. ReadSportMonthData must run before getChartGraphicalView, because
 * it allocates the array the adapter draws.
 */
package com.dalsarel.G3bluetooth.modules;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetFragment;
import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;
import com.dalsarel.G3bluetooth.database.BluetoothDB;
import com.dalsarel.G3bluetooth.disposition.MonthAchartAdapter;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.Map;

import org.achartengine.GraphicalView;

public class MonthFrament extends BaseNetFragment {
	
	
	MonthAchartAdapter mAcharAdapter;
	LinearLayout monthachartview;
	GraphicalView chartView;
	String[] d;
	/**
	 * Holds one step total per day of the month, index 0 for day 1; each ReadSportMonthData call
	 * reallocates it.
	 */
	int[] SportDataArray;
	Button btnClear;
	
	BluetoothDB bluetoothDB;
	Cursor cursor;
	SQLiteDatabase database;
	
	@Override
	protected void initBaseView() {
		
		bluetoothDB = new BluetoothDB(getActivity());
		// Kept open for the fragment's life and shared by the month read and the clear button.
		database = bluetoothDB.getReadableDatabase();
		
		mAcharAdapter = new MonthAchartAdapter();
		monthachartview = (LinearLayout)findViewById(R.id.monthachartview);
		btnClear = (Button)findViewById(R.id.btnClear);
		btnClear.setOnClickListener(new OnClick());
		
		// Removes any earlier chart so the container holds a single chart view.
		monthachartview.removeAllViews();
		ReadSportMonthData();
		chartView = mAcharAdapter.getChartGraphicalView(getActivity(),SportDataArray);
		monthachartview.addView(chartView);
	}
	
	@Override
	protected int setConView() {
		return R.layout.month;
	}

	@Override
	public Map<String, Object> threadRun(int index, Object[] params)
			throws Exception {
		return null;
	}
	
	/**
	 * 将数据库中本月的步数数据按天提取出来,准备给图表来用
	 */
	public void ReadSportMonthData() {
		Log.d("debug", "Month------>sportstarttime:" + getSportStartMonthFormat() +",sportendtime:" + getSystemTime());
		
		// Sized to the current month's length, e.g. 30 for a 30-day month, and zero-filled, so
		// days with no rows stay at 0.
		SportDataArray = new int[getCurrentMonthLastDay()];   
		
		//先把此表给建好,这样,数据库就有结构了
		database.execSQL(BluetoothDB.createSportTable);
		// BluetoothDB.createSportTable runs just before this query because the clear button drops
		// bluetooth_table. Rows are limited to blu_mode "0" and to blu_time between the bounds
		// from getSportStartMonthFormat() and getSystemTime(), compared as stored in the column.
		Cursor cursor = database.rawQuery("select *from  bluetooth_table  where blu_time Between '" + getSportStartMonthFormat()+ "' and '" + getSystemTime() + "'and  blu_mode=?", new String[] {"0"});
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			// blu_time is split on a space and its first part on '-', so that part needs at least
			// three '-' fields; the third is the two-digit day that picks the slot, e.g. a day
			// field of "07" adds its blu_step to index 6.
			String[] b = cursor.getString(cursor.getColumnIndex("blu_time"))
					.split(" ");
			String[] c = b[0].split("-");

			// Each blu_step must parse as an int or Integer.parseInt throws NumberFormatException;
			// a day field not in two-digit form, such as "7", matches no branch and the row is
			// skipped.
			if ("01".equals(c[2])) {
				this.SportDataArray[0] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("02".equals(c[2])) {
				this.SportDataArray[1] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("03".equals(c[2])) {
				this.SportDataArray[2] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("04".equals(c[2])) {
				this.SportDataArray[3] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("05".equals(c[2])) {
				this.SportDataArray[4] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("06".equals(c[2])) {
				this.SportDataArray[5] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("07".equals(c[2])) {
				this.SportDataArray[6] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("08".equals(c[2])) {
				this.SportDataArray[7] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("09".equals(c[2])) {
				this.SportDataArray[8] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("10".equals(c[2])) {
				this.SportDataArray[9] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("11".equals(c[2])) {
				this.SportDataArray[10] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("12".equals(c[2])) {
				this.SportDataArray[11] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("13".equals(c[2])) {
				this.SportDataArray[12] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("14".equals(c[2])) {
				this.SportDataArray[13] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("15".equals(c[2])) {
				this.SportDataArray[14] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("16".equals(c[2])) {
				this.SportDataArray[15] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("17".equals(c[2])) {
				this.SportDataArray[16] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("18".equals(c[2])) {
				this.SportDataArray[17] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("19".equals(c[2])) {
				this.SportDataArray[18] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("20".equals(c[2])) {
				this.SportDataArray[19] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("21".equals(c[2])) {
				this.SportDataArray[20] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("22".equals(c[2])) {
				this.SportDataArray[21] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("23".equals(c[2])) {
				this.SportDataArray[22] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("24".equals(c[2])) {
				this.SportDataArray[23] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("25".equals(c[2])) {
				this.SportDataArray[24] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("26".equals(c[2])) {
				this.SportDataArray[25] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("27".equals(c[2])) {
				this.SportDataArray[26] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("28".equals(c[2])) {
				this.SportDataArray[27] += Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("blu_step")));
			} else if ("29".equals(c[2])) {
				// Days 29 to 31 are counted only when the month has that many days, so such a row
				// never indexes past the end of the array.
				if (getCurrentMonthLastDay() >= 29)
					this.SportDataArray[28] += Integer.parseInt(cursor
							.getString(cursor.getColumnIndex("blu_step")));
			} else if ("30".equals(c[2])) {
				if (getCurrentMonthLastDay() >= 30)
					this.SportDataArray[29] += Integer.parseInt(cursor
							.getString(cursor.getColumnIndex("blu_step")));
			} else if ("31".equals(c[2])) {
				if (getCurrentMonthLastDay() == 31)
					this.SportDataArray[30] += Integer.parseInt(cursor
							.getString(cursor.getColumnIndex("blu_step")));
			}

		}
		// Releases the cursor's rows once the loop has visited each one by position.
		cursor.close();
		
	}
	public class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnClear:
				// Drops every stored row, not only this month's; the ReadSportMonthData call below
				// runs createSportTable again before querying.
				database.execSQL("DROP TABLE IF EXISTS bluetooth_table");
				PromptMessage.show("清空数据成功！");
				monthachartview.removeAllViews();
				ReadSportMonthData();
				// The new array is all zeros because the table was just emptied.
				chartView = mAcharAdapter.getChartGraphicalView(getActivity(),SportDataArray);
				monthachartview.addView(chartView);
				break;

			default:
				break;
			}

		}
	}
}
