/*
 * Checks the sleep history screen. Sleep records (mode 1) fill a 24-slot hourly chart for the day
 * shown, and step records are left out. The previous and next buttons walk from today back six
 * days and no further, and leaving and returning starts again at today. Clearing empties the chart
 * and the stored records. Records are stored before login and the screen is reached as a user
 * would.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsarel.TestApp;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SleepHistoryActivityTest {

	private Activity main;

	@After
	public void close() {
		// Shuts the main screen kept by open(), including after a failed assertion.
		TestApp.closeMain(main);
	}

	@Test
	public void sleepHistoryShowsTodayThenEarlierDaysAndClearEmptiesIt() throws Exception {
		// Stored at 03:10 today, this lands in hour slot 3 with value 40.
		TestApp.putRecord(day(0) + " 03:10:00", 40, 1);
		TestApp.putRecord(day(0) + " 04:10:00", 999, 0);	// steps, not sleep
		TestApp.putRecord(day(3) + " 23:10:00", 25, 1);
		Activity history = open();

		assertEquals(day(0), text(history, R.id.tvHistoryDay));
		assertArrayEquals(hours(3, 40), values(history));
		// Three presses back from today reach day(3), where the 23:10 record shows in slot 23.
		for (int i = 0; i < 3; i++) {
			click(history, R.id.btnHistoryPre);
		}
		assertEquals(day(3), text(history, R.id.tvHistoryDay));
		assertArrayEquals(hours(23, 25), values(history));

		click(history, R.id.btnClear);
		assertEquals("清空数据成功！", ShadowToast.getTextOfLatestToast());
		// After clearing, the chart still has 24 slots, all zero.
		assertArrayEquals(new int[24], values(history));
		assertEquals(0, TestApp.storedRecords());
	}

	@Test
	public void daysRunFromTodayBackSixDaysOnlyAndStartAgainAtTodayOnReturn() throws Exception {
		TestApp.putRecord(day(6) + " 05:10:00", 6, 1);
		TestApp.putRecord(day(7) + " 05:10:00", 7, 1);	// before the range: never shown
		Activity history = open();
		View pre = history.findViewById(R.id.btnHistoryPre);
		View next = history.findViewById(R.id.btnHistoryNxt);

		click(history, R.id.btnHistoryPre);
		click(history, R.id.btnHistoryPre);
		// The screen is two days back here; returning must reset it to today.
		TestApp.leaveAndReturn(history);
		assertEquals(day(0), text(history, R.id.tvHistoryDay));
		click(history, R.id.btnHistoryPre);
		assertEquals(day(1), text(history, R.id.tvHistoryDay));
		// Going forward from day(1) returns to today, where next is hidden and previous shown.
		click(history, R.id.btnHistoryNxt);

		assertEquals(View.VISIBLE, pre.getVisibility());
		assertEquals(View.GONE, next.getVisibility());
		// Each press moves one day back, and next becomes visible as soon as the screen leaves
		// today.
		for (int i = 1; i <= 6; i++) {
			click(history, R.id.btnHistoryPre);
			assertEquals(day(i), text(history, R.id.tvHistoryDay));
			assertEquals(View.VISIBLE, next.getVisibility());
		}
		// At day(6) previous is hidden, so the range is seven days, from today to six days back.
		assertEquals(View.GONE, pre.getVisibility());
		assertArrayEquals(hours(5, 6), values(history));
		// One label per hour, even with a single record in that day.
		assertEquals(24, TestApp.chartLabels(HistoryActivityTest.chart(history, R.id.llHistoryData)).size());
		for (int i = 5; i >= 0; i--) {
			click(history, R.id.btnHistoryNxt);
			assertEquals(day(i), text(history, R.id.tvHistoryDay));
			assertEquals(View.VISIBLE, pre.getVisibility());
		}
		assertEquals(View.GONE, next.getVisibility());
	}

	/** Logs in and goes the user's way: menu row 睡眠, then the sleep screen's history icon. */
	private Activity open() throws Exception {
		main = TestApp.logIn("13800138000", "secret1");
		ListView rows = (ListView) main.findViewById(R.id.main_menu_lv);
		// Position 1 is the menu's second row, 睡眠; getChildAt(1) needs the list's rows laid out
		// already.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The sleep screen's history icon sits in main's views once that row has been chosen.
		main.findViewById(R.id.slum_history_iv).performClick();
		return TestApp.follow(main);
	}

	/** The date daysAgo whole days before now, as the screen names it. */
	private static String day(int daysAgo) {
		// Whole days are taken as 86,400,000 ms each from the current time; the L suffix keeps the
		// product long, since from 25 days (2,160,000,000) it would overflow an int.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
	}

	private static int[] hours(int hour, int value) {
		// Every hour is 0 except the given one, matching a day with a single sleep record.
		int[] values = new int[24];
		values[hour] = value;
		return values;
	}

	private static int[] values(Activity history) throws Exception {
		return TestApp.chartValues(HistoryActivityTest.chart(history, R.id.llHistoryData));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
