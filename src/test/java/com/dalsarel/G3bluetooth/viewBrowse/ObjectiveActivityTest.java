package com.dalsarel.G3bluetooth.viewBrowse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.dalsarel.AppStart;
import com.dalsarel.TestApp;
import com.lanrezo.caimengmeng.bluetooth.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ObjectiveActivityTest {

	/**
	 * Runs both before and after each test, so every test starts and ends with the statics that
	 * TestApp.resetStatics clears.
	 */
	@Before
	@After
	public void resetStatics() throws Exception {
		TestApp.resetStatics();
	}

	@Test
	public void dailyStepTargetDrivesThePedometerRing() throws Exception {
		TestApp.awayFromMidnight(3);// the ring counts today's records, stored a minute apart back from now
		final Activity main = TestApp.logIn("13800138000", "secret1");
		// 500 steps in all: a target of 1000 gives 50% and a target of 2000 gives 25%.
		AppStart.bracelet.addRecord(300, 0, 0);
		AppStart.bracelet.addRecord(200, 0, 0);
		TestApp.pair(main);

		saveTarget(main, "1000");
		assertEquals("设置目标成功！", ShadowToast.getTextOfLatestToast());
		// The count is taken after saving, so the check below proves exactly one toast followed,
		// the sync's.
		int toasts = ShadowToast.shownToastCount();
		TestApp.comeBackTo(main);// connected, the pedometer syncs by itself 2.5 s later, once
		TestApp.waitFor(() -> TestApp.drawn(main.findViewById(R.id.pedom_progress_rpb)).equals("50%"));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("同步完成", ShadowToast.getTextOfLatestToast());

		// a second target saved while connected: the running loop follows it (500 of 2000 steps)
		saveTarget(main, "2000");
		TestApp.comeBackTo(main);
		TestApp.waitFor(() -> TestApp.drawn(main.findViewById(R.id.pedom_progress_rpb)).equals("25%"));

		// a target of 0 set while the ring moves: no division by zero in its loop
		List<Throwable> thrown = new CopyOnWriteArrayList<>();
		// Exceptions on other threads reach the default handler. Collecting them here lets a crash
		// in the ring's loop fail the test. The old handler is put back in finally.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		try {
			saveTarget(main, "0");
			TestApp.comeBackTo(main);
			// This gives the loop time to run with a target of 0.
			Thread.sleep(500);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals(Collections.emptyList(), thrown);
	}

	/** Saves a daily step target through 计步's 设置 popup, 目标, then 返回 to the main screen. */
	private static void saveTarget(Activity main, String target) throws Exception {
		TestApp.tap(main.findViewById(R.id.top_setup_llt));
		TestApp.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.mubiao));
		Activity objective = TestApp.follow(main);
		((EditText) objective.findViewById(R.id.eWalkTarget)).setText(target);
		TestApp.tap(objective.findViewById(R.id.bTarget));
		// 返回 brings the main screen back to the front before the next step.
		TestApp.tap(objective.findViewById(R.id.mubiaofanhui));
	}
}
