package com.dalsarel.G3bluetooth.viewBrowse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalsarel.G3bluetooth.Instrumental.BaseFragment;
import com.dalsarel.G3bluetooth.database.BluetoothDB;
import com.dalsarel.TestApp;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryActivityTest {

	private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private Activity main;

	@After
	public void close() {
		TestApp.closeMain(main);
	}

	@Test
	public void historyIconShowsDayWeekAndMonthChartsOfTheRecordsAndClearEmptiesThem() throws Exception {
		main = TestApp.logIn("13800138000", "secret1");
		Calendar now = Calendar.getInstance();
		List<String[]> rows = new ArrayList<String[]>();
		rows.add(record(now, -1, 1200, 0));
		rows.add(record(now, -2, 300, 1));	// sleep, not steps
		main.findViewById(R.id.pedom_history_iv).performClick();
		Activity history = TestApp.follow(main);
		int[][] expected = expected(rows, now);

		assertArrayEquals(expected[0], TestApp.chartValues(chart(history, R.id.dayachartview)));
		assertEquals(1200, expected[0][now.get(Calendar.HOUR_OF_DAY)]);
		click(history, R.id.text22);
		View week = chart(history, R.id.weekachartview);
		assertArrayEquals(expected[1], TestApp.chartValues(week));
		// drawn: the highest point is today's, in today's seventh of the plot (margins 40 left, 30 right)
		float slot = (week.getWidth() - 70) / 7.5f;
		assertEquals(40 + (now.get(Calendar.DAY_OF_WEEK) - 0.5f) * slot, highestPointX(week), slot / 2);
		click(history, R.id.text33);
		View month = chart(history, R.id.monthachartview);
		assertArrayEquals(expected[2], TestApp.chartValues(month));

		click(history, ((View) month.getParent().getParent()).findViewById(R.id.btnClear));
		assertEquals("清空数据成功！", ShadowToast.getTextOfLatestToast());
		month = chart(history, R.id.monthachartview);
		assertArrayEquals(new int[expected[2].length], TestApp.chartValues(month));
		assertEquals(expected[2].length, TestApp.chartLabels(month).size());
		assertTrue(highestPointX(month) > 0);	// an empty chart still shows
		Cursor count = new BluetoothDB(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("select count(*) from bluetooth_table", null);
		count.moveToFirst();
		assertEquals(0, count.getInt(0));
		count.close();
	}

	@Test
	public void recordsAreSummedPerHourOfTodayPerDayOfThisWeekAndPerDayOfThisMonth() throws Exception {
		main = TestApp.logIn("13800138000", "secret1");
		Calendar now = Calendar.getInstance();
		int[] minutesAgo = { 0, 61, 150, 24 * 60, 2 * 24 * 60, 4 * 24 * 60 + 30, 6 * 24 * 60, 8 * 24 * 60,
				20 * 24 * 60, 33 * 24 * 60 };
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 0; i < minutesAgo.length; i++) {
			rows.add(record(now, -1 - minutesAgo[i] * 60, 1 << i, 0));	// each sum tells its records apart
		}
		rows.add(record(now, -3, 5000, 1));	// sleep
		rows.add(record(now, 2 * 3600, 7000, 0));	// later than now
		main.findViewById(R.id.pedom_history_iv).performClick();
		Activity history = TestApp.follow(main);
		int[][] expected = expected(rows, now);

		assertArrayEquals(expected[0], TestApp.chartValues(chart(history, R.id.dayachartview)));
		assertArrayEquals(expected[1], TestApp.chartValues(chart(history, R.id.weekachartview)));
		click(history, R.id.text33);
		assertArrayEquals(expected[2], TestApp.chartValues(chart(history, R.id.monthachartview)));
	}

	/** A record secondsFromNow away from now; returns {time, steps, mode}. */
	private static String[] record(Calendar now, int secondsFromNow, int steps, int mode) {
		Calendar at = (Calendar) now.clone();
		at.add(Calendar.SECOND, secondsFromNow);
		String time = TIME.format(at.getTime());
		TestApp.putRecord(time, steps, mode);
		return new String[] { time, String.valueOf(steps), String.valueOf(mode) };
	}

	/**
	 * The step totals the charts should show at now: per hour of today, per day of this week
	 * (Sunday first) and per day of this month, each up to now. The month chart starts at
	 * BaseFragment.getSportStartMonthFormat().
	 */
	private static int[][] expected(List<String[]> rows, Calendar now) throws Exception {
		String end = TIME.format(now.getTime());
		Calendar sunday = (Calendar) now.clone();
		sunday.add(Calendar.DATE, 1 - now.get(Calendar.DAY_OF_WEEK));
		String weekStart = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(sunday.getTime());
		String dayStart = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(now.getTime());
		int[][] sums = { new int[24], new int[7], new int[now.getActualMaximum(Calendar.DAY_OF_MONTH)] };
		for (String[] row : rows) {
			String time = row[0];
			int steps = Integer.parseInt(row[1]);
			if (!"0".equals(row[2]) || time.compareTo(end) > 0) {
				continue;
			}
			Calendar at = Calendar.getInstance();
			at.setTime(TIME.parse(time));
			if (time.compareTo(dayStart) >= 0) {
				sums[0][at.get(Calendar.HOUR_OF_DAY)] += steps;
			}
			if (time.compareTo(weekStart) >= 0) {
				sums[1][at.get(Calendar.DAY_OF_WEEK) - 1] += steps;
			}
			if (time.compareTo(BaseFragment.getSportStartMonthFormat()) >= 0) {
				sums[2][at.get(Calendar.DAY_OF_MONTH) - 1] += steps;
			}
		}
		return sums;
	}

	/** The chart view shown in the given container. */
	static View chart(Activity activity, int containerId) {
		return ((ViewGroup) activity.findViewById(containerId)).getChildAt(0);
	}

	private static void click(Activity activity, int id) {
		click(activity, activity.findViewById(id));
	}

	private static void click(Activity activity, View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Mean x of the pixels drawn in the series colour near the highest one (point and value), -1 when none. */
	static float highestPointX(View chart) {
		Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		int w = bitmap.getWidth();
		int[] pixels = new int[w * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, bitmap.getHeight());
		int top = -1, count = 0;
		float sum = 0;
		for (int y = 0; y < bitmap.getHeight() && (top < 0 || y < top + 40); y++) {
			for (int x = 0; x < w; x++) {
				if (pixels[y * w + x] == Color.rgb(255, 74, 8)) {
					top = top < 0 ? y : top;
					sum += x;
					count++;
				}
			}
		}
		return count == 0 ? -1 : sum / count;
	}
}
