/*
 * Checks the alarm screen opened from the reminder row. Picking a time on the hour and minute
 * wheels must show it, send it to the bracelet and store it on the phone, and the shake and on/off
 * switches send their own commands. The second test changes the default time zone between opening
 * the screen and picking. This checks that the date is taken at the moment of choosing and moves
 * to tomorrow once that time has passed. It also checks that the on/off switch on a reopened
 * screen resends the same alarm with only its first byte cleared.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dalsarel.AppStart;
import com.dalsarel.TestApp;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.OrderTag;
import com.dalsarel.G3bluetooth.time.WheelView;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClockSettingActivityTest {

	@Before
	@After
	public void resetStatics() throws Exception {
		TestApp.resetStatics();
	}

	@Test
	public void alarmTimeFromTheWheelsAndSwitchesReachTheBraceletAndStayOnThePhone() throws Exception {
		Activity main = TestApp.logIn("13800138000", "secret1");
		TestApp.pair(main);
		TestApp.menu(main, 4);// 提醒
		TestApp.tap(main.findViewById(R.id.llClockNotify));
		ClockSettingActivity clock = (ClockSettingActivity) TestApp.follow(main);

		TestApp.tap(clock.findViewById(R.id.llClockChoose));// the wheels open at the time now: pick 07:30
		WheelView hours = (WheelView) TestApp.shownDialogView(R.id.wvHour);
		// Turning by the target minus the current item reaches 7 wherever the wheel opened, e.g.
		// from 15 the turn is -8.
		TestApp.turn(hours, 7 - hours.getCurrentItem());
		WheelView minutes = (WheelView) TestApp.shownDialogView(R.id.wvMinute);
		TestApp.turn(minutes, 30 - minutes.getCurrentItem());
		TestApp.tap(TestApp.shownDialogView(R.id.btnCompleted));
		String shown = ((TextView) clock.findViewById(R.id.tClock)).getText().toString();
		// Only the end is checked, because the date part depends on the day the test runs.
		assertTrue(shown, shown.endsWith("-07-30"));
		byte[] alarm = AppStart.bracelet.lastPayload(OrderTag.setAlermTag);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// The year goes high byte first at indexes 1 and 2, hour and minute sit at 5 and 6, and
		// indexes 3 and 4 are not checked.
		assertArrayEquals(new byte[] { 1, (byte) (year >> 8), (byte) year, 7, 30 },
				new byte[] { alarm[0], alarm[1], alarm[2], alarm[5], alarm[6] });// on, year, hour, minute
		// The stored clock list keeps the hour and the minute at positions 3 and 4.
		assertEquals(Arrays.asList(7, 30), MyApplication.getApplication().GetPreferencesClockTime().subList(3, 5));

		TestApp.tap(clock.findViewById(R.id.ClockShake));// no shaking
		// The shake switch sends its own settings command rather than a new alarm.
		assertArrayEquals(new byte[] { 2, 1, 1 }, AppStart.bracelet.lastPayload(OrderTag.updateAlarmSettingTag));
		TestApp.tap(clock.findViewById(R.id.ClockIsOpen));// alarm off, same time
		alarm = AppStart.bracelet.lastPayload(OrderTag.setAlermTag);
		// Switching off resends the alarm with its first byte 0 and the same 7:30.
		assertEquals("0 7:30", alarm[0] + " " + alarm[5] + ":" + alarm[6]);
		// The stored switch list ends with the on/off flag, 2 for off, the same code the shake
		// switch uses.
		assertEquals(Arrays.asList(2, 1, 1, 2), clock.GetPreferencesSet());// shake, buzzer, flashing, open
	}

	@Test
	public void alarmKeepsTheMinuteAndTodaysDateAndTheSwitchResendsItAfterReopening() throws Exception {
		Activity main = TestApp.logIn("13800138000", "secret1");
		TestApp.pair(main);
		TestApp.menu(main, 4);// 提醒
		TimeZone zone = TimeZone.getDefault();
		String shown;
		Calendar now;
		try {
			// Etc/GMT+12 is twelve hours behind UTC and Pacific/Kiritimati fourteen ahead, so the
			// clock the screen reads jumps 26 hours after it has opened.
			TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
			TestApp.tap(main.findViewById(R.id.llClockNotify));
			ClockSettingActivity clock = (ClockSettingActivity) TestApp.follow(main);
			TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));// the phone's clock is now 26 h on
			// The hour is turned after the minute, so a change of hour must keep the chosen
			// minute.
			TestApp.tap(clock.findViewById(R.id.llClockChoose));// minute 45 first, then hour 04
			WheelView minutes = (WheelView) TestApp.shownDialogView(R.id.wvMinute);
			TestApp.turn(minutes, 45 - minutes.getCurrentItem());
			WheelView hours = (WheelView) TestApp.shownDialogView(R.id.wvHour);
			TestApp.turn(hours, 4 - hours.getCurrentItem());
			TestApp.tap(TestApp.shownDialogView(R.id.btnCompleted));
			shown = ((TextView) clock.findViewById(R.id.tClock)).getText().toString();
			// Read while the shifted zone is still the default, so it is the time the screen saw
			// when the choice was made.
			now = Calendar.getInstance();
			TestApp.tap(clock.findViewById(R.id.cloclkfanhui));
		} finally {
			// The finally restores the zone even if a step fails, so later tests see the original
			// default.
			TimeZone.setDefault(zone);
		}
		// Minutes since midnight are compared: 10:15 is 615, more than 285 for 04:45, so the
		// expected date moves to tomorrow; at exactly 04:45 it stays today.
		if (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) > 4 * 60 + 45) {
			now.add(Calendar.DATE, 1);// 04:45 has passed there: tomorrow
		}
		// The expected text has an unpadded month and day but a two-digit hour and minute.
		assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DATE) + "-04-45", shown);
		byte[] alarm = AppStart.bracelet.lastPayload(OrderTag.setAlermTag);

		TestApp.tap(main.findViewById(R.id.llClockNotify));
		TestApp.tap(TestApp.follow(main).findViewById(R.id.ClockIsOpen));// off, the alarm stays
		byte[] off = AppStart.bracelet.lastPayload(OrderTag.setAlermTag);
		// Indexes 1 to 6 must match, so the reopened screen resends the stored alarm and only the
		// on byte at index 0 becomes 0.
		assertArrayEquals(Arrays.copyOfRange(alarm, 1, 7), Arrays.copyOfRange(off, 1, 7));
		assertEquals(0, off[0]);
	}
}
