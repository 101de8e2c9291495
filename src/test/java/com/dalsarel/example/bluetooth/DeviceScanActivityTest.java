/*
 * Follows the bracelet through the scan screen. It pairs from the ring's connect prompt and
 * disconnects by tapping the row. After leaving and logging in again, it relinks to the address
 * saved in preferences. Each step is checked through the bound button's text, the toasts,
 * Constant.CONN_FLAG and the saved address. Finally it destroys the scan screen and checks that it
 * released its BluetoothService binding and its GATT receiver. bindings() counts the bindings that
 * remain.
 */
package com.dalsarel.example.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsarel.AppStart;
import com.dalsarel.TestApp;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceScanActivityTest {

	@Before
	@After
	public void resetStatics() throws Exception {
		TestApp.resetStatics();
	}

	@Test
	public void pairsFromTheConnectPromptAndReconnectsOnTheNextStart() throws Exception {
		Activity main = TestApp.logIn("13800138000", "secret1");
		Button bound = (Button) main.findViewById(R.id.pedom_banding_btn);
		assertEquals("未绑定", bound.getText().toString());

		// not connected: the ring asks to connect, and 连接 opens the scan screen
		main.findViewById(R.id.pedom_progress_rpb).performClick();
		TestApp.clickDialog(DialogInterface.BUTTON_POSITIVE);
		// The intent is taken from the application's queue of started activities, and the scan
		// screen is built from it by hand.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity scan = Robolectric.buildActivity(DeviceScanActivity.class, next).setup().get();
		// The scan begins only after this delay, so an advertisement sent earlier would not reach
		// the list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		AppStart.bracelet.advertise();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) scan.findViewById(R.id.bondedList);
		assertEquals(1, list.getAdapter().getCount());
		// AppStart.screen renders the row's text. The row must show the name, the address and the
		// link state, each in quotes.
		String row = AppStart.screen(list);
		assertTrue(row, row.contains("\"Nice one\"") && row.contains("\"C8:FD:19:00:00:01\"") && row.contains("\"未连接\""));

		// a tap connects through BluetoothService
		shadowOf(list).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("蓝牙连接成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("已绑定", bound.getText().toString());
		// The address saved here is the one the next start links to without a scan tap.
		assertEquals("C8:FD:19:00:00:01", MyApplication.getApplication().GetPreferencesConnAddr());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// About a second after connecting, the scan screen closes by itself.
		assertTrue(scan.isFinishing());

		// connected: a tap on the row offers to disconnect
		bound.performClick();
		// When connected, the bound button opens the scan screen again, now listing the device as
		// linked.
		scan = TestApp.follow(main);
		list = (ListView) scan.findViewById(R.id.bondedList);
		assertTrue(AppStart.screen(list).contains("\"已连接\""));
		shadowOf(list).performItemClick(0);
		TestApp.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(Constant.CONN_FLAG);
		assertEquals("蓝牙断开连接！", ShadowToast.getTextOfLatestToast());
		assertEquals("未绑定", bound.getText().toString());

		// the user leaves (back twice); the next start opens the scan screen by itself and links to the
		// saved address
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Two back presses are sent, and after both the main screen must be finishing.
		assertTrue(main.isFinishing());
		main = TestApp.logIn("13800138000", "secret1");
		scan = TestApp.follow(main);
		assertEquals(DeviceScanActivity.class, scan.getClass());
		// The baseline is taken before advertising, so only bindings made by this reconnect are
		// counted.
		int bindings = bindings();
		AppStart.bracelet.advertise();
		AppStart.bracelet.advertise();// seen twice before the link is up: the service is bound once
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Constant.CONN_FLAG);
		assertEquals("已绑定", ((TextView) main.findViewById(R.id.pedom_banding_btn)).getText().toString());
		// Exactly one binding is added even though the device was seen twice.
		assertEquals(bindings + 1, bindings());

		// the scan screen is destroyed: it lets go of its receiver and of the service
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		in.callActivityOnPause(scan);
		in.callActivityOnStop(scan);
		in.callActivityOnDestroy(scan);
		// Destroying the scan screen brings the count back to the baseline, so the screen released
		// its own binding.
		assertEquals(bindings, bindings());
		// connReceiver must no longer be among the receivers that would get a GATT disconnect
		// broadcast.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("ACTION_GATT_DISCONNECTED"))
				.contains(((DeviceScanActivity) scan).connReceiver));
	}

	/** How many bindings to BluetoothService the app's screens hold. */
	private static int bindings() {
		// The app uses a single serviceConnection, so how often it appears in the bound list
		// equals the number of bindings made with it and not yet unbound.
		return Collections.frequency(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections(),
				MyApplication.getApplication().serviceConnection);
	}
}
