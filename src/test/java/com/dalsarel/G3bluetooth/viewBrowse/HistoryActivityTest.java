/*
 * Checks the step history charts against sums worked out independently from the same stored
 * records. The first test walks the day, week and month charts. It checks a drawn week chart and
 * then the clear button, which must zero every chart slot and empty the store. The second test
 * spreads records over hours, days and weeks, adds a sleep record and a future record, and
 * compares every bucket. The helper expected rebuilds what each chart should hold from the rows
 * that record stored.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalsarel.G3bluetooth.Instrumental.BaseFragment;
import com.dalsarel.TestApp;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

	/**
	 * The same pattern writes the records and is used to compare them; its fixed-width fields make
	 * string order match time order, which the comparisons in expected rely on.
	 */
	private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Kept in a field so close() can shut the main screen after each test, including one whose
	 * assertion failed.
	 */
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
		rows.add(record(now, 0, 1200, 0));
		rows.add(record(now, -1, 300, 1));	// sleep, not steps
		main.findViewById(R.id.pedom_history_iv).performClick();
		Activity history = TestApp.follow(main);
		int[][] expected = expected(rows, now);

		assertArrayEquals(expected[0], TestApp.chartValues(chart(history, R.id.dayachartview)));
		// The step record lies at now itself, so it lands in the slot of the current hour.
		assertEquals(1200, expected[0][now.get(Calendar.HOUR_OF_DAY)]);
		click(history, R.id.text22);
		View week = chart(history, R.id.weekachartview);
		assertArrayEquals(expected[1], TestApp.chartValues(week));
		// drawn: a point per day, today's the highest, with its value and the day labels
		ShadowCanvas drawn = drawn(week);
		assertEquals(7, drawn.getCirclePaintHistoryCount());
		// Today's index counts from Sunday as 0, and today holds the largest value (1200), so its
		// point must be drawn highest.
		assertEquals(now.get(Calendar.DAY_OF_WEEK) - 1, highestPoint(drawn));
		assertTrue(texts(drawn).containsAll(Arrays.asList("周日", "周一", "周二", "周三", "周四", "周五", "周六", "1200")));
		click(history, R.id.text33);
		View month = chart(history, R.id.monthachartview);
		assertArrayEquals(expected[2], TestApp.chartValues(month));

		// The clear button sits in the view two parents above the month chart, not in the
		// activity's own lookup path.
		click(history, ((View) month.getParent().getParent()).findViewById(R.id.btnClear));
		assertEquals("清空数据成功！", ShadowToast.getTextOfLatestToast());
		month = chart(history, R.id.monthachartview);
		// After clearing, every value is zero, but the chart keeps one slot per day of the month.
		assertArrayEquals(new int[expected[2].length], TestApp.chartValues(month));
		assertEquals(expected[2].length, TestApp.chartLabels(month).size());
		drawn = drawn(month);	// an empty chart still shows its points, values and labels
		assertEquals(expected[2].length, drawn.getCirclePaintHistoryCount());
		assertTrue(texts(drawn).containsAll(Arrays.asList("1", "0")));
		assertFalse(texts(drawn).contains("12"));	// past the renderer's x range (to day 11)
		assertEquals(0, TestApp.storedRecords());
	}

	@Test
	public void recordsAreSummedPerHourOfTodayPerDayOfThisWeekAndPerDayOfThisMonth() throws Exception {
		main = TestApp.logIn("13800138000", "secret1");
		Calendar now = Calendar.getInstance();
		// The offsets cover today, earlier today, yesterday, earlier this week, last week, earlier
		// this month and last month, so each of the three charts takes some records and drops
		// others.
		int[] minutesAgo = { 0, 61, 150, 24 * 60, 2 * 24 * 60, 4 * 24 * 60 + 30, 6 * 24 * 60, 8 * 24 * 60,
				20 * 24 * 60, 33 * 24 * 60 };
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 0; i < minutesAgo.length; i++) {
			// Steps are distinct powers of two, so each sum names exactly which records fell in a
			// bucket: 5 can only be records 0 and 2. The extra -1 second keeps even the
			// zero-minute record before now.
			rows.add(record(now, -1 - minutesAgo[i] * 60, 1 << i, 0));	// each sum tells its records apart
		}
		rows.add(record(now, -3, 5000, 1));	// sleep
		// Two hours after now: expected drops it, and the charts must too.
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
		// The clone keeps the caller's now untouched while the offset is added.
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
		// Rows are filtered and bucketed by comparing their formatted times with these strings.
		String end = TIME.format(now.getTime());
		Calendar sunday = (Calendar) now.clone();
		// This moves back to this week's Sunday: on a Wednesday DAY_OF_WEEK is 4, and 1 - 4 = -3
		// days.
		sunday.add(Calendar.DATE, 1 - now.get(Calendar.DAY_OF_WEEK));
		String weekStart = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(sunday.getTime());
		String dayStart = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(now.getTime());
		// One slot per hour, per weekday, and per day of the current month (28 to 31).
		int[][] sums = { new int[24], new int[7], new int[now.getActualMaximum(Calendar.DAY_OF_MONTH)] };
		for (String[] row : rows) {
			String time = row[0];
			int steps = Integer.parseInt(row[1]);
			// Only mode "0" (steps) counts, and rows later than now are skipped, since the charts
			// cover time only up to now.
			if (!"0".equals(row[2]) || time.compareTo(end) > 0) {
				continue;
			}
			Calendar at = Calendar.getInstance();
			at.setTime(TIME.parse(time));
			if (time.compareTo(dayStart) >= 0) {
				sums[0][at.get(Calendar.HOUR_OF_DAY)] += steps;
			}
			if (time.compareTo(weekStart) >= 0) {
				// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0 to 6, matching
				// the Sunday-first week chart.
				sums[1][at.get(Calendar.DAY_OF_WEEK) - 1] += steps;
			}
			// The month start comes from the app's own BaseFragment, so the expectation uses the
			// same boundary as the screen.
			if (time.compareTo(BaseFragment.getSportStartMonthFormat()) >= 0) {
				sums[2][at.get(Calendar.DAY_OF_MONTH) - 1] += steps;
			}
		}
		return sums;
	}

	/** The chart view shown in the given container. */
	static View chart(Activity activity, int containerId) {
		// The chart view is read as the first child of its container.
		return ((ViewGroup) activity.findViewById(containerId)).getChildAt(0);
	}

	private static void click(Activity activity, int id) {
		click(activity, activity.findViewById(id));
	}

	private static void click(Activity activity, View view) {
		view.performClick();
		// Idling lets the work posted by the click, such as redrawing a chart, finish before the
		// next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The canvas the chart view draws itself on, which records what is drawn. */
	private static ShadowCanvas drawn(View chart) {
		// The bitmap takes the chart's laid-out size, so the chart is drawn at the size it has on
		// screen.
		Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		return shadowOf(canvas);
	}

	/** Index of the point drawn highest. */
	private static int highestPoint(ShadowCanvas drawn) {
		int highest = 0;
		for (int i = 1; i < drawn.getCirclePaintHistoryCount(); i++) {
			// Screen y grows downward, so a smaller centerY is higher; on a tie the earlier index
			// stays.
			if (drawn.getDrawnCircle(i).centerY < drawn.getDrawnCircle(highest).centerY) {
				highest = i;
			}
		}
		return highest;
	}

	/**
	 * Gathers every string drawn on the canvas, in drawing order.
	 */
	private static List<String> texts(ShadowCanvas drawn) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			texts.add(drawn.getDrawnTextEvent(i).text);
		}
		return texts;
	}
}
