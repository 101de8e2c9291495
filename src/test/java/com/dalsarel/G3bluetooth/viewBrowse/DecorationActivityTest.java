/*
 * Checks through the screens that a wearing position, once chosen, is kept. After logging in and
 * pairing, the test opens the wearing screen from the settings popup, switches from wrist to neck
 * and leaves. It then reopens the screen and expects the neck mark shown and the wrist mark gone.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.dalsarel.TestApp;
import com.lanrezo.caimengmeng.bluetooth.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DecorationActivityTest {

	/**
	 * Runs both before and after the test, so a stored choice neither comes in from nor leaks out
	 * to another test.
	 */
	@Before
	@After
	public void resetStatics() throws Exception {
		TestApp.resetStatics();
	}

	/** 计步's 设置 popup, then its 佩戴 row. */
	private static Activity openWearing(Activity main) throws Exception {
		// The popup is not part of main's view tree, so its row is looked up in the latest popup
		// window the shadow application recorded.
		TestApp.tap(main.findViewById(R.id.top_setup_llt));
		TestApp.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.peidai));
		return TestApp.follow(main);
	}

	@Test
	public void neckWearingStaysChosen() throws Exception {
		Activity main = TestApp.logIn("13800138000", "secret1");
		TestApp.pair(main);
		Activity wearing = openWearing(main);
		// Wrist is marked before any choice, so the neck tap below is a real change.
		assertEquals(View.VISIBLE, wearing.findViewById(R.id.ivWrist).getVisibility());
		TestApp.tap(wearing.findViewById(R.id.llNeck));
		TestApp.tap(wearing.findViewById(R.id.chuandaifanhui));

		// Opening a new wearing screen, instead of reading the old instance, is what shows that
		// the neck choice was stored.
		wearing = openWearing(main);
		assertEquals(View.VISIBLE, wearing.findViewById(R.id.ivNeck).getVisibility());
		assertEquals(View.GONE, wearing.findViewById(R.id.ivWrist).getVisibility());
	}
}
