/*
 * Drives the anti-loss screen in a logged-in, paired session and checks each setting twice: as the
 * payload last written to AppStart.bracelet and as the list the app keeps in preferences. The
 * anti-loss switch must write nothing to the bracelet, while the find-device button sends a
 * one-byte note. The test ends by checking that the screen's connection receiver is registered
 * once while shown and is gone after the main screen closes.
 */
package com.dalsarel.G3bluetooth.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.dalsarel.AppStart;
import com.dalsarel.TestApp;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.OrderTag;
import com.dalsarel.G3bluetooth.time.WheelView;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreventFramentTest {

	/**
	 * Both annotations run the reset before and after the test, so a failed run leaves no statics
	 * behind for the next test.
	 */
	@Before
	@After
	public void resetStatics() throws Exception {
		TestApp.resetStatics();
	}

	@Test
	public void antiLossSettingsReachTheBraceletAndTheSwitchStaysOnThePhone() throws Exception {
		Activity main = TestApp.logIn("13800138000", "secret1");
		TestApp.pair(main);
		TestApp.menu(main, 2);// 防丢

		TestApp.tap(main.findViewById(R.id.Sound));// off
		TestApp.tap(main.findViewById(R.id.Shake));// off
		TestApp.tap(main.findViewById(R.id.lVisual));// alert time: 1 -> 5
		// The alert-time wheel opens at 1, so turning it four items on gives the 5 minutes that
		// the positive button saves.
		TestApp.turn((WheelView) TestApp.shownDialogView(R.id.mins), 4);
		TestApp.clickDialog(DialogInterface.BUTTON_POSITIVE);
		TestApp.tap(main.findViewById(R.id.lStopWay));
		TestApp.tap(TestApp.shownDialogView(R.id.lStopOfManAuto));
		assertEquals("5 手动模式", ((TextView) main.findViewById(R.id.tVisual)).getText() + " "
				+ ((TextView) main.findViewById(R.id.tStopWay)).getText());
		// shake 2 (off), sound 2 (off), 5 minutes, stop by hand
		assertArrayEquals(new byte[] { 2, 2, 5, 2 }, AppStart.bracelet.lastPayload(OrderTag.updateLostSettingTag));

		// Counting writes before the tap lets the next assertion prove the switch sends no command
		// at all, whatever its payload would be.
		int written = AppStart.bracelet.written().size();
		TestApp.tap(main.findViewById(R.id.btnPreventLost));// anti-loss off, on the phone only
		assertEquals(written, AppStart.bracelet.written().size());
		// The stored list is the four bracelet values followed by the switch state, here 2 for
		// off.
		assertEquals(Arrays.asList(2, 2, 5, 2, 2), MyApplication.getApplication().GetPreferencesSetLost());

		TestApp.tap(main.findViewById(R.id.btnFindDevice));
		assertArrayEquals(new byte[] { 1 }, AppStart.bracelet.lastPayload(OrderTag.mobileNoteTag));

		// back from other screens twice: one connection receiver, none while away
		TestApp.leaveAndReturn(main);
		TestApp.leaveAndReturn(main);
		// Two leave-and-return cycles must not stack receivers: the count stays at one while shown
		// and drops to zero once the main screen closes.
		assertEquals(1, TestApp.receiversOf(PreventFrament.class));
		TestApp.closeMain(main);
		assertEquals(0, TestApp.receiversOf(PreventFrament.class));
	}
}
