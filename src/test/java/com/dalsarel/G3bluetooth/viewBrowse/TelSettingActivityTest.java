/*
 * Checks the call reminder screen against the simulated bracelet. With the reminder on, a ringing
 * call makes the app write a note under mobileNoteTag. Switching shaking off writes a new call
 * setting, and switching the reminder off changes the stored settings list. After that, a call
 * only shows a toast and writes nothing to the bracelet.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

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
public class TelSettingActivityTest {

	@Before
	@After
	public void resetStatics() throws Exception {
		TestApp.resetStatics();
	}

	/** A call comes in: the phone rings and says so to the apps listening. */
	private static void incomingCall(String number) {
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Setting idle first means each call moves from idle to ringing, even if an earlier call
		// left the state at ringing.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		// The broadcast carries state and number in the platform's PHONE_STATE extras, for
		// receivers that read the intent and not the manager.
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		// Idling the main looper delivers the broadcast and the state change to the app.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void callReminderSwitchesReachTheBraceletAndDecideTheCallNote() throws Exception {
		Activity main = TestApp.logIn("13800138000", "secret1");
		TestApp.pair(main);
		// Menu index 4 is the 提醒 screen, where the call reminder row sits.
		TestApp.menu(main, 4);// 提醒
		TestApp.tap(main.findViewById(R.id.llTelNotify));
		Activity tel = TestApp.follow(main);

		incomingCall("13900139000");// the reminder is on
		assertArrayEquals(new byte[] { 3 }, AppStart.bracelet.lastPayload(OrderTag.mobileNoteTag));

		TestApp.tap(tel.findViewById(R.id.btnTelShake));// no shaking
		// This payload is pinned byte for byte as the app writes it.
		assertArrayEquals(new byte[] { 2, 1, 1 }, AppStart.bracelet.lastPayload(OrderTag.setTelSetting));
		TestApp.tap(tel.findViewById(R.id.btnTelNotify));// reminder off
		assertEquals(Arrays.asList(2, 2, 1, 1), MyApplication.getApplication().GetPreferencesTelSet());

		// Counting the writes first lets the last assertion show that the second call wrote
		// nothing.
		int written = AppStart.bracelet.written().size();
		incomingCall("13900139000");
		assertEquals("请打开电话提醒功能！", ShadowToast.getTextOfLatestToast());
		assertEquals(written, AppStart.bracelet.written().size());
	}
}
