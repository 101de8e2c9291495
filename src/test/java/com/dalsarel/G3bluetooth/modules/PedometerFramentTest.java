/*
 * Robolectric tests of the step page. They cover ad pages that turn on a timer and pause while the
 * side menu is open, and bracelet records stored in the local table, shown as today's totals and
 * uploaded. They also check that the page's thread and receivers end when the screen is destroyed.
 * resetStatics runs before and after every test.
 */
package com.dalsarel.G3bluetooth.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalsarel.AppStart;
import com.dalsarel.G3bluetooth.database.BluetoothDB;
import com.dalsarel.G3bluetooth.sideslip.MenuCommands;
import com.dalsarel.TestApp;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PedometerFramentTest {

	private Activity main;

	@After
	public void close() {
		TestApp.closeMain(main);
	}

	@Test
	public void adPagesTurnEveryFiveSecondsAndPauseWhileTheMenuIsOpen() throws Exception {
		main = TestApp.logIn("13800138000", "secret1");
		final ViewPager ads = (ViewPager) main.findViewById(R.id.pedom_ad_vp);
		assertEquals(0, ads.getCurrentItem());
		// The first turn is awaited and timed, so the gap to the next turn can be checked later.
		TestApp.waitFor(page(ads, 1));
		long turned = System.currentTimeMillis();

		MenuCommands slider = (MenuCommands) main.findViewById(R.id.main_slider_layout);
		// A swipe from x = 10 to three quarters of the slider's width opens the side menu.
		TestApp.swipe(main, 10, slider.getWidth() * 3 / 4);
		assertTrue(slider.isOpen());
		// let the ad timer's next turn come and go: it takes the pager's lock
		synchronized (ads) {
			TestApp.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return waitsToLock(ads);
				}
			});
		}
		// After the lock is released, this waits until that thread has taken it and moved on.
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !waitsToLock(ads);
			}
		});
		// Holding the lock again while idling keeps the timer out in between. The page is still 1,
		// so the turn during the open menu was skipped.
		synchronized (ads) {
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, ads.getCurrentItem());
		}

		// Clicking this view is expected to close the menu, so the turns should resume.
		main.findViewById(R.id.top_open_llt).performClick();
		TestApp.waitFor(page(ads, 2));
		// Measured from the first turn, 8000 ms or more means page 2 did not come at the next
		// five-second tick.
		assertTrue(System.currentTimeMillis() - turned >= 8000);	// one five-second turn was skipped
	}

	private static Callable<Boolean> page(final ViewPager pager, final int page) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return pager.getCurrentItem() == page;
			}
		};
	}

	/** Whether some thread waits to enter lock's monitor. */
	private static boolean waitsToLock(Object lock) {
		// Dumps all threads without monitor or synchronizer detail, and matches a BLOCKED thread's
		// lock by the lock's identity hash code.
		for (ThreadInfo thread : ManagementFactory.getThreadMXBean().dumpAllThreads(false, false)) {
			if (thread.getThreadState() == Thread.State.BLOCKED && thread.getLockInfo() != null
					&& thread.getLockInfo().getIdentityHashCode() == System.identityHashCode(lock)) {
				return true;
			}
		}
		return false;
	}

	@Before
	@After
	public void resetStatics() throws Exception {
		// Runs both before and after each test, so no static state carries between tests.
		TestApp.resetStatics();
	}

	/** blu_step and blu_succeed of every stored row, in the order stored. */
	private static List<String> rows() {
		List<String> rows = new ArrayList<String>();
		Cursor cursor = new BluetoothDB(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("select blu_step, blu_succeed from bluetooth_table order by _id", null);
		while (cursor.moveToNext()) {
			// Each row becomes "<steps> sent" or "<steps> new", depending on blu_succeed.
			rows.add(cursor.getString(0) + (cursor.getInt(1) == 1 ? " sent" : " new"));
		}
		cursor.close();
		return rows;
	}

	@Test
	public void ringSyncStoresTheRecordsShowsTodayAndUploadsThem() throws Exception {
		TestApp.awayFromMidnight(5);// today's steps: records are stored a minute apart back from now
		final ApiServer server = TestApp.server();
		final Activity main = TestApp.logIn("13800138000", "secret1");
		AppStart.bracelet.addRecord(300, 0, 0);
		AppStart.bracelet.addRecord(20, 2, 0);// the same 20 steps in two minutes
		AppStart.bracelet.addRecord(500, 0, 0);
		TestApp.pair(main);

		main.findViewById(R.id.pedom_progress_rpb).performClick();
		TestApp.clickDialog(DialogInterface.BUTTON_POSITIVE);// 是否同步数据？ 同步
		assertEquals("同步完成", ShadowToast.getTextOfLatestToast());
		// 840 = 300 + 20 + 20 + 500. The second record is stored as two rows of 20, as rows()
		// shows below.
		assertEquals("840步数", ((TextView) main.findViewById(R.id.pedom_step_tv)).getText().toString());
		assertEquals("0.46公里", ((TextView) main.findViewById(R.id.pedom_distance_tv)).getText().toString());
		assertEquals("0.33大卡", ((TextView) main.findViewById(R.id.pedom_calories_tv)).getText().toString());
		// Waits until the progress ring draws 8% before going on.
		TestApp.waitFor(() -> TestApp.drawn(main.findViewById(R.id.pedom_progress_rpb)).equals("8%"));

		// request 200 took the new rows to the server, and they are marked sent
		TestApp.waitFor(() -> !rows().contains("500 new") && !rows().isEmpty());
		// In _id order the rows run from 500 to 300, and the uploads below follow the same order.
		assertEquals("[500 sent, 20 sent, 20 sent, 300 sent]", rows().toString());
		List<String> uploaded = new ArrayList<String>();
		for (Map<String, String> row : server.history()) {
			uploaded.add(row.get("stepnum") + " " + row.get("client_time"));
		}
		// One upload for each of the four rows.
		assertEquals(4, uploaded.size());
		assertEquals("500", uploaded.get(0).split(" ")[0]);
		assertEquals("300", uploaded.get(3).split(" ")[0]);
	}

	@Test
	public void ringKeepsOneThreadAndClosingTheScreenSoonAfterItShowsEndsItsWork() throws Exception {
		final Activity shown = TestApp.logIn("13800138000", "secret1");
		// rings is the number of PedometerFrament threads after log-in. Leaving and returning
		// twice must bring the count back to it.
		final int rings = TestApp.threadsOf(PedometerFrament.class);
		TestApp.leaveAndReturn(shown);
		TestApp.leaveAndReturn(shown);
		TestApp.waitFor(() -> TestApp.threadsOf(PedometerFrament.class) == rings);

		TestApp.pair(shown);
		TestApp.comeBackTo(shown);// connected: the sync dialog would come 2.5 s later
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		// The screen is paused, stopped and destroyed by hand, then the test sleeps past the 2.5 s
		// delay so any work posted for the dialog would have run.
		in.callActivityOnPause(shown);
		in.callActivityOnStop(shown);
		in.callActivityOnDestroy(shown);
		Thread.sleep(3000);
		shadowOf(Looper.getMainLooper()).idle();
		// After destruction no receiver of the page is left, and one thread fewer runs.
		assertEquals(0, TestApp.receiversOf(PedometerFrament.class));
		TestApp.waitFor(() -> TestApp.threadsOf(PedometerFrament.class) == rings - 1);
	}
}
