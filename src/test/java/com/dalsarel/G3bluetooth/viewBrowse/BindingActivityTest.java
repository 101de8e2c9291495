/*
 * Checks that the binding screen's scan button opens the device scan screen, and that a bracelet
 * advertising afterwards shows up in its list under its quoted name. Statics are reset before and
 * after the test.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dalsarel.AppStart;
import com.dalsarel.TestApp;
import com.dalsarel.example.bluetooth.DeviceScanActivity;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingActivityTest {

	@Before
	@After
	public void resetStatics() throws Exception {
		TestApp.resetStatics();
	}

	@Test
	public void scanButtonListsTheBracelet() throws Exception {
		TestApp.logIn("13800138000", "secret1");
		// no screen of the app opens this one: it is started as its Intent would start it
		Activity binding = Robolectric.buildActivity(BindingActivity.class).setup().get();
		TestApp.tap(binding.findViewById(R.id.Scanning));
		Activity scan = TestApp.follow(binding);
		assertEquals(DeviceScanActivity.class, scan.getClass());
		// Main-looper time is moved on 30 ms before the bracelet advertises and drained after it,
		// so the list is read only once the posted updates have run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		AppStart.bracelet.advertise();
		shadowOf(Looper.getMainLooper()).idle();
		String list = AppStart.screen(scan.findViewById(R.id.bondedList));
		// The list text doubles as the failure message, so a mismatch shows what the list held.
		assertTrue(list, list.contains("\"Nice one\""));
	}
}
