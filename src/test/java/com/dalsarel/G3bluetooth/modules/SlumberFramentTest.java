/*
 * Exercises the sleep screen in two ways. One test queues four records on AppStart.bracelet and
 * then pairs. It sets a sleep window on the settings screen with the wheels and checks the toast,
 * the bracelet payload and the stored preferences. It then syncs and reads the good, general and
 * bad totals, the ring's percentage and the rows uploaded to the test server. The other test
 * stores records directly, checks the totals without a sync, and checks that returning to the
 * screen leaves the thread count unchanged. Statics are reset before and after each test.
 */
package com.dalsarel.G3bluetooth.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.dalsarel.AppStart;
import com.dalsarel.TestApp;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.OrderTag;
import com.dalsarel.G3bluetooth.time.WheelView;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SlumberFramentTest {

	@Before
	@After
	public void resetStatics() throws Exception {
		TestApp.resetStatics();
	}

	/**
	 * Returns a TextView's text as a String, the form the assertions compare.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void sleepTimeIsSetThenSyncedSleepShowsGoodGeneralAndBadTime() throws Exception {
		final ApiServer server = TestApp.server();
		final Activity main = TestApp.logIn("13800138000", "secret1");
		// sleep records, oldest first (flips): 10 restless minutes, 2 minutes with a turn, 9 still ones
		AppStart.bracelet.addRecord(1, 10, 1);
		AppStart.bracelet.addRecord(1, 2, 1);
		AppStart.bracelet.addRecord(0, 8, 1);
		AppStart.bracelet.addRecord(0, 0, 1);
		TestApp.pair(main);

		// 睡眠, then its 设置: the sleep time runs from an hour ago to the end of this hour
		TestApp.menu(main, 1);
		TestApp.tap(main.findViewById(R.id.top_setup_llt));
		Activity setting = TestApp.follow(main);
		TestApp.tap(setting.findViewById(R.id.llSleepStartTime));
		WheelView hours = (WheelView) TestApp.shownDialogView(R.id.wvHour);
		int hour = hours.getCurrentItem();
		// (hour + 23) % 24 is the hour before the current one, wrapping 0 to 23, and subtracting
		// hour gives the turn; at hour 14 the turn is -1, at hour 0 it is +23.
		TestApp.turn(hours, (hour + 23) % 24 - hour);
		TestApp.tap(TestApp.shownDialogView(R.id.btnCompleted));
		TestApp.tap(setting.findViewById(R.id.llSleepEndTime));
		WheelView minutes = (WheelView) TestApp.shownDialogView(R.id.wvMinute);
		int minute = minutes.getCurrentItem();
		// Turning by 59 minus the current minute lands on 59, e.g. minute 20 turns by 39, so the
		// end is the last minute of this hour.
		TestApp.turn(minutes, 59 - minute);
		TestApp.tap(TestApp.shownDialogView(R.id.btnCompleted));
		// The start keeps the current minute because only the hour wheel moved for it, and the end
		// keeps the current hour.
		String start = String.format("%02d:%02d", (hour + 23) % 24, minute), end = String.format("%02d:59", hour);
		assertEquals(start + " " + end, text(setting, R.id.tvSleepStartTime) + " " + text(setting, R.id.tvSleepEndTime));
		TestApp.tap(setting.findViewById(R.id.btnSetSleepTime));
		assertEquals("设置睡眠时间成功!", ShadowToast.getTextOfLatestToast());
		// The payload is start hour, start minute, end hour, end minute, then 1; at 14:20 it would
		// be {13, 20, 14, 59, 1}.
		assertArrayEquals(new byte[] { (byte) ((hour + 23) % 24), (byte) minute, (byte) hour, 59, 1 },
				AppStart.bracelet.lastPayload(OrderTag.setSleepTime));
		assertEquals(Arrays.asList(start, end), MyApplication.getApplication().GetPreferencesSleepTimeSet());
		TestApp.tap(setting.findViewById(R.id.llSleepBack));

		TestApp.tap(main.findViewById(R.id.slum_progress_rpb));
		TestApp.clickDialog(DialogInterface.BUTTON_POSITIVE);// 是否同步数据？ 同步
		// The three totals are compared as one joined string, so a failure shows every value at
		// once.
		assertEquals("0h10' 0h10' 0h10'", text(main, R.id.slum_good_tv) + " " + text(main, R.id.slum_general_tv) + " "
				+ text(main, R.id.slum_bad_tv));
		// The ring text and the server upload are polled with waitFor, not checked at once,
		// because they complete after the totals are shown.
		TestApp.waitFor(() -> TestApp.drawn(main.findViewById(R.id.slum_progress_rpb)).equals("66%"));
		TestApp.waitFor(() -> server.history().size() == 21);
		for (Map<String, String> row : server.history()) {
			assertEquals("1", row.get("phone_mode"));
		}
	}

	@Test
	public void fiveRestlessMinutesMakeOneGeneralBlockAndResumingKeepsOneRingThread() throws Exception {
		// last night 23:00 to 23:04 (in the default 22:00 to 07:00), newest first as a sync stores them
		String night = new SimpleDateFormat("yyyy-MM-dd ").format(new Date(System.currentTimeMillis() - 86400000L));
		// Counting down from 4 to 0 stores 23:04 first and 23:00 last, the newest-first order a
		// sync uses.
		for (int minute = 4; minute >= 0; minute--) {
			TestApp.putRecord(night + "23:0" + minute + ":00", 1, 1);// one turn
		}
		Activity main = TestApp.logIn("13800138000", "secret1");
		TestApp.menu(main, 1);
		// Five minutes with one turn each count as a single general block, shown as 0h10', with
		// good and bad at zero.
		assertEquals("0h0' 0h10' 0h0'", text(main, R.id.slum_good_tv) + " " + text(main, R.id.slum_general_tv) + " "
				+ text(main, R.id.slum_bad_tv));

		// The count is taken once the screen has first opened, and waitFor lets it settle after
		// the two round trips before comparing.
		final int rings = TestApp.threadsOf(SlumberFrament.class);
		TestApp.leaveAndReturn(main);
		TestApp.leaveAndReturn(main);
		TestApp.waitFor(() -> TestApp.threadsOf(SlumberFrament.class) == rings);
		TestApp.closeMain(main);
	}
}
