/*
 * Checks the SMS reminder screen against the simulated bracelet. With the reminder on, an incoming
 * SMS broadcast makes the app write a note under mobileNoteTag. Switching the buzzer off writes a
 * new message setting, and switching the reminder off changes the stored settings list. After
 * that, an SMS only shows a toast and writes nothing to the bracelet.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalsarel.AppStart;
import com.dalsarel.TestApp;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.OrderTag;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgSettingActivityTest {

	// an SMS-DELIVER PDU: from 13800138000, "hi"
	private static final byte[] PDU = { 0x00, 0x04, 0x0B, (byte) 0x81, 0x31, 0x08, 0x10, (byte) 0x83, 0x00,
			(byte) 0xF0, 0x00, 0x00, 0x62, 0x21, 0x21, 0x22, 0x05, 0x00, 0x00, 0x02, (byte) 0xE8, 0x34 };

	@Before
	@After
	public void resetStatics() throws Exception {
		TestApp.resetStatics();
	}

	private static void smsArrives() {
		// The PDU goes in the "pdus" extra of an SMS_RECEIVED broadcast, the form the platform
		// uses, so the app's receiver reads a real sender and body.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { PDU }));
		// Idling the main looper delivers the broadcast to the receivers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void smsReminderSwitchesReachTheBraceletAndDecideTheSmsNote() throws Exception {
		Activity main = TestApp.logIn("13800138000", "secret1");
		TestApp.pair(main);
		// Menu index 4 is the 提醒 screen, where the reminder rows sit.
		TestApp.menu(main, 4);// 提醒
		TestApp.tap(main.findViewById(R.id.llMsgNotify));
		Activity msg = TestApp.follow(main);

		smsArrives();// the reminder is on
		assertArrayEquals(new byte[] { 2 }, AppStart.bracelet.lastPayload(OrderTag.mobileNoteTag));

		TestApp.tap(msg.findViewById(R.id.btnMsgBuzzer));// no buzzer
		// This payload is pinned byte for byte as the app writes it.
		assertArrayEquals(new byte[] { 1, 2, 1 }, AppStart.bracelet.lastPayload(OrderTag.setMsgSetting));
		TestApp.tap(msg.findViewById(R.id.btnMsgNotify));// reminder off
		assertEquals(Arrays.asList(2, 1, 2, 1), MyApplication.getApplication().GetPreferencesMsgSet());

		// Counting the writes first lets the last assertion show that the second SMS wrote
		// nothing.
		int written = AppStart.bracelet.written().size();
		smsArrives();
		assertEquals("请打开短信提醒功能！", ShadowToast.getTextOfLatestToast());
		assertEquals(written, AppStart.bracelet.written().size());
	}
}
