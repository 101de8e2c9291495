/*
 * Checks that tapping the alarm reminder on SomnuSetActivity writes an alarm-setting command to
 * the paired simulated bracelet, with its payload pinned byte for byte. Statics are reset around
 * the test.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;

import com.dalsarel.AppStart;
import com.dalsarel.TestApp;
import com.dalsarel.G3bluetooth.Instrumental.OrderTag;
import com.lanrezo.caimengmeng.bluetooth.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SomnuSetActivityTest {

	@Before
	@After
	public void resetStatics() throws Exception {
		TestApp.resetStatics();
	}

	@Test
	public void alarmReminderReachesTheBracelet() throws Exception {
		// Logging in and pairing first gives the command a connected bracelet to reach.
		TestApp.pair(TestApp.logIn("13800138000", "secret1"));
		// no screen of the app opens this one: it is started as its Intent would start it
		Activity somnu = Robolectric.buildActivity(SomnuSetActivity.class).setup().get();
		TestApp.tap(somnu.findViewById(R.id.naozhongtixing));// 闹钟提醒
		assertArrayEquals(new byte[] { 0, 0, 1 }, AppStart.bracelet.lastPayload(OrderTag.updateAlarmSettingTag));
	}
}
