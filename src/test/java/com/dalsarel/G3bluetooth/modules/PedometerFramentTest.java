package com.dalsarel.G3bluetooth.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dalsarel.G3bluetooth.sideslip.MenuCommands;
import com.dalsarel.TestApp;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		TestApp.waitFor(page(ads, 1));
		long turned = System.currentTimeMillis();

		MenuCommands slider = (MenuCommands) main.findViewById(R.id.main_slider_layout);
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
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !waitsToLock(ads);
			}
		});
		synchronized (ads) {
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, ads.getCurrentItem());
		}

		main.findViewById(R.id.top_open_llt).performClick();
		TestApp.waitFor(page(ads, 2));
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
		for (ThreadInfo thread : ManagementFactory.getThreadMXBean().dumpAllThreads(false, false)) {
			if (thread.getThreadState() == Thread.State.BLOCKED && thread.getLockInfo() != null
					&& thread.getLockInfo().getIdentityHashCode() == System.identityHashCode(lock)) {
				return true;
			}
		}
		return false;
	}
}
