/*
 * Checks how BroadcastReceiverG3 reacts to the bracelet that AppStart.bracelet simulates. It
 * covers notifications for low battery, a dropped link and the bracelet's button, and the
 * automatic reconnect. It also covers the step-record sync: the number of frames requested, one
 * stored row per minute, and reading from frame 1 again after the bracelet's records are cleared.
 * Two counters tally the read requests and the completion broadcasts, and both grow across
 * successive syncs within a test.
 */
package com.dalsarel.example.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.widget.TextView;

import com.dalsarel.AppStart;
import com.dalsarel.TestApp;
import com.dalsarel.G3bluetooth.Instrumental.OrderTag;
import com.dalsarel.G3bluetooth.database.BluetoothDB;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiverG3Test {

	@Before
	@After
	public void resetStatics() throws Exception {
		// This runs both before and after each test because the reconnect and signal-strength
		// threads, and the Constant flags, would otherwise carry over between tests.
		TestApp.resetStatics();
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The text of the phone's notification (the app posts one at a time), or null. */
	private static String notice() {
		Notification shown = shadowOf(notifications()).getNotification(1);
		// Reading the ticker text is guarded only by the null check on the notification itself.
		return shown == null ? null : shown.tickerText.toString();
	}

	@Test
	public void droppedLinkLowBatteryAndTheButtonReachThePhone() throws Exception {
		final Activity main = TestApp.logIn("13800138000", "secret1");
		// The battery level is set before pairing, so the battery reading the app requests after
		// connecting already reports 10.
		AppStart.bracelet.setBattery(10);
		TestApp.pair(main);// the app asks for version and battery 3 s after connecting
		assertEquals("电量低于20%!", notice());

		AppStart.bracelet.dropLink();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Constant.CONN_FLAG);
		assertEquals("蓝牙连接断开!注意防丢", notice());
		PowerManager.WakeLock screen = ShadowPowerManager.getLatestWakeLock();// lit for the alert, not for ever
		assertTrue(screen.isHeld());
		// This advances the system clock past 10 s; the wake lock must no longer be held after
		// that.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
		assertFalse(screen.isHeld());
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// In a Vibrator pattern the first entry is the wait before starting. Here that is 0,
		// followed by three 800 ms buzzes separated by 400 ms pauses.
		assertArrayEquals(new long[] { 0, 800, 400, 800, 400, 800 }, shadowOf(vibrator).getPattern());
		assertEquals("未绑定", ((TextView) main.findViewById(R.id.pedom_banding_btn)).getText().toString());
		AppStart.bracelet.comeBack();// the app keeps trying, once a second
		// The reconnect happens on the reconnect thread rather than the main looper, so the test
		// polls until CONN_FLAG is set again.
		TestApp.waitFor(() -> Constant.CONN_FLAG);
		assertEquals("已绑定", ((TextView) main.findViewById(R.id.pedom_banding_btn)).getText().toString());

		AppStart.bracelet.pressButton();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("寻找手机!", notice());
	}

	@Test
	public void lowBatteryIsUnder14() throws Exception {
		TestApp.pair(TestApp.logIn("13800138000", "secret1"));
		// Pairing may already have posted a notice. Clearing it means the null below shows that
		// the report at level 14 posted nothing.
		notifications().cancelAll();
		AppStart.bracelet.setBattery(14);
		AppStart.bracelet.reportBattery();
		shadowOf(Looper.getMainLooper()).idle();
		// Level 14 is the lowest level with no notice, and 13 is the highest level that gets one.
		assertNull(notice());
		AppStart.bracelet.setBattery(13);
		AppStart.bracelet.reportBattery();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("电量低于20%!", notice());
	}

	private static int completions() {
		int count = 0;
		// Robolectric keeps every broadcast sent since the test started, so this count adds up
		// over all syncs so far.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			count += Constant.ACTION_READ_DATA_COMPLETED.equals(sent.getAction()) ? 1 : 0;
		}
		return count;
	}

	private static int frameRequests() {
		int count = 0;
		// Every frame written to the bracelet is kept. Only frames whose byte at index 1 maps to
		// readMovementTag are counted, and the count adds up over all syncs so far.
		for (byte[] frame : AppStart.bracelet.written()) {
			count += OrderTag.readMovementTag.equals(OrderTag.tagOf(frame[1])) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void framesAreCountedAndEachMinuteIsStoredOnce() throws Exception {
		Activity main = TestApp.logIn("13800138000", "secret1");
		AppStart.bracelet.addRecord(7, 3, 0);// the oldest: 7 steps in each of three minutes
		for (int i = 0; i < 256; i++) {
			// One record for three minutes plus 256 records for one minute each gives 257 frames,
			// 259 minutes and 7*3+256 = 277 steps.
			AppStart.bracelet.addRecord(1, 0, 0);
		}
		TestApp.pair(main);
		// Tapping the ring while connected raises a dialog, and its positive button starts a sync.
		main.findViewById(R.id.pedom_progress_rpb).performClick();
		TestApp.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(257, frameRequests());// 257 frames: high nibble 1, low byte 1 (sent as 2)
		assertEquals(1, completions());
		Cursor rows = new BluetoothDB(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
				"select count(*), count(distinct blu_time), max(blu_frame + 0), sum(blu_step),"
						+ " (strftime('%s', max(blu_time)) - strftime('%s', min(blu_time))) / 60 from bluetooth_table",
				null);
		rows.moveToFirst();
		// Joining all five figures into one string means a failure shows every figure at once. 258
		// minutes between the oldest and newest rows means the 259 rows fall on consecutive
		// minutes.
		assertEquals("259 rows, 259 minutes, newest frame 257, 277 steps, 258 minutes apart",
				rows.getInt(0) + " rows, " + rows.getInt(1) + " minutes, newest frame " + rows.getInt(2) + ", "
						+ rows.getInt(3) + " steps, " + rows.getInt(4) + " minutes apart");
		rows.close();

		// the next sync finds no new frame: nothing is read, the sync completes once more
		main.findViewById(R.id.pedom_progress_rpb).performClick();
		TestApp.clickDialog(DialogInterface.BUTTON_POSITIVE);
		// The request count is unchanged, so no frame was read, yet a completion is still
		// broadcast.
		assertEquals(257, frameRequests());
		assertEquals(2, completions());

		// the bracelet lost its records and holds two new ones: both are read, from frame 1
		AppStart.bracelet.clearRecords();
		AppStart.bracelet.addRecord(5, 0, 0);
		AppStart.bracelet.addRecord(6, 0, 0);
		main.findViewById(R.id.pedom_progress_rpb).performClick();
		TestApp.clickDialog(DialogInterface.BUTTON_POSITIVE);
		// Two more requests, from 257 to 259: the bracelet now holds fewer frames than the newest
		// one stored, so reading starts again from frame 1.
		assertEquals(259, frameRequests());
		assertEquals(3, completions());

		// 253 more make 255 frames, whose low byte is sent as 0: the 253 new ones are read
		for (int i = 0; i < 253; i++) {
			AppStart.bracelet.addRecord(1, 0, 0);
		}
		main.findViewById(R.id.pedom_progress_rpb).performClick();
		TestApp.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(259 + 253, frameRequests());
		assertEquals(4, completions());
	}
}
