/*
 * Checks that dragging a WheelView moves it by whole items and notifies listeners in order:
 * scrolling started, one change from the old item to the new one, then finished. The wheel is
 * built directly with a cyclic 0 to 59 numeric adapter and laid out at 200 by 500 px. Each drag is
 * fed to it as touch events.
 */
package com.dalsarel.G3bluetooth.time;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalsarel.G3bluetooth.wheelwidght.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	/**
	 * Down, move and up share one down time, are 50 ms apart and use x = 50, so only the vertical
	 * distance matters.
	 */
	private static void drag(WheelView wheel, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void dragSettlesOnAnItemAndTellsListeners() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
		wheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wheel.setCyclic(true);
		wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
		wheel.layout(0, 0, 200, 500);
		final List<String> heard = new ArrayList<String>();
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView w) {
				heard.add("started");
			}

			public void onScrollingFinished(WheelView w) {
				heard.add("finished at " + w.getCurrentItem());
			}
		});
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				heard.add(oldValue + "->" + newValue);
			}
		});

		// Moving up 310 px is three 100 px items plus 10 px, well short of half another item, so
		// the wheel settles on item 3.
		drag(wheel, 400, 400 - 3 * 100 - 10); // three items of 100 px up, a little past
		assertEquals(3, wheel.getCurrentItem());
		assertEquals("[started, 0->3, finished at 3]", heard.toString());

		heard.clear();
		// Moving down 500 px goes back five items from 3: 3 - 5 = -2, which wraps to 58 on the
		// 60-item cyclic wheel.
		drag(wheel, 100, 100 + 5 * 100); // five items down wraps round the cyclic wheel
		assertEquals(58, wheel.getCurrentItem());
		assertEquals("[started, 3->58, finished at 58]", heard.toString());
	}
}
