/*
 * Checks that picking sleep on the mode screen sends a set-mode command to the simulated bracelet
 * with the payload asserted. The choice must survive leaving and reopening the screen, where the
 * sleep mark shows and the sport mark is hidden. Statics are reset before and after, so the stored
 * mode does not carry over.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.dalsarel.AppStart;
import com.dalsarel.TestApp;
import com.dalsarel.G3bluetooth.Instrumental.OrderTag;
import com.lanrezo.caimengmeng.bluetooth.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModeActivityTest {

	@Before
	@After
	public void resetStatics() throws Exception {
		TestApp.resetStatics();
	}

	/** 计步's 设置 popup, then its 模式 row. */
	private static Activity openMode(Activity main) throws Exception {
		// Main's settings popup is not in its view tree, so its 模式 row is looked up in the latest
		// popup window the shadow application recorded.
		TestApp.tap(main.findViewById(R.id.top_setup_llt));
		TestApp.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.moshi));
		return TestApp.follow(main);
	}

	@Test
	public void sleepModeReachesTheBraceletAndStaysChosen() throws Exception {
		Activity main = TestApp.logIn("13800138000", "secret1");
		// Pairing first gives the mode command a connected bracelet to reach.
		TestApp.pair(main);
		Activity mode = openMode(main);
		// Sport is marked before any choice, so the sleep tap is a real change.
		assertEquals(View.VISIBLE, mode.findViewById(R.id.iSport).getVisibility());
		TestApp.tap(mode.findViewById(R.id.lSleep));
		assertArrayEquals(new byte[] { 0 }, AppStart.bracelet.lastPayload(OrderTag.setModelTag));
		TestApp.tap(mode.findViewById(R.id.lBack));

		// A newly opened mode screen must read the stored choice rather than keep the old view
		// state.
		mode = openMode(main);
		assertEquals(View.VISIBLE, mode.findViewById(R.id.iSleep).getVisibility());
		assertEquals(View.INVISIBLE, mode.findViewById(R.id.iSport).getVisibility());
	}
}
