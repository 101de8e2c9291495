/*
 * Checks the main screen and its sliding side menu. It covers opening and closing by button and by
 * drag, which screen each menu row shows and how it is titled and highlighted, the camera row's
 * round trip, the back key's two-step exit and the step screen's settings popup. Each test logs in
 * first and closes the main screen after, keeping the activity in one field. The helpers idle the
 * main looper after a click or a back press, so work posted by the view runs before any assertion.
 * They also find the single visible menu fragment by its tag.
 */
package com.dalsarel.G3bluetooth.sideslip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.camera.CameraActivity;
import com.dalsarel.G3bluetooth.modules.InformationFrament;
import com.dalsarel.G3bluetooth.modules.MoreoptionsFrament;
import com.dalsarel.G3bluetooth.modules.PedometerFrament;
import com.dalsarel.G3bluetooth.modules.PreventFrament;
import com.dalsarel.G3bluetooth.modules.ReminiscentFrament;
import com.dalsarel.G3bluetooth.modules.SlumberFrament;
import com.dalsarel.G3bluetooth.viewBrowse.DecorationActivity;
import com.dalsarel.G3bluetooth.viewBrowse.ModeActivity;
import com.dalsarel.G3bluetooth.viewBrowse.ObjectiveActivity;
import com.dalsarel.G3bluetooth.viewBrowse.SleepSettingActivity;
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
public class IncipIentActivityTest {

	/**
	 * Titles in menu order: the index of each is the row number passed to TestApp.menu, so row 3
	 * is the camera and row 5 the settings.
	 */
	private static final String[] TITLES = { "计步", "睡眠", "防丢", "拍照", "提醒", "设置" };

	private Activity main;

	@Before
	public void logIn() throws Exception {
		main = TestApp.logIn("13800138000", "secret1");
	}

	@After
	public void close() {
		TestApp.closeMain(main);
	}

	@Test
	public void menuButtonAndDragSlideTheMenuOpenAndClosed() {
		MenuCommands slider = (MenuCommands) main.findViewById(R.id.main_slider_layout);
		View content = slider.getChildAt(1);
		// The menu is the slider's first child and the content its second; the menu takes 80% of
		// the slider width, truncated, so 1080 px gives 864.
		int menuWidth = slider.getChildAt(0).getWidth();
		assertEquals((int) (slider.getWidth() * 0.8f), menuWidth);

		click(R.id.top_open_llt);
		assertTrue(slider.isOpen());
		// Open means the content is pushed right by exactly the menu width.
		assertEquals(menuWidth, content.getLeft());
		click(R.id.top_open_llt);
		assertFalse(slider.isOpen());
		assertEquals(0, content.getLeft());

		// A drag of 2/5 of the menu width is under half and springs back, while 7/10 is over half
		// and opens the menu.
		TestApp.swipe(main, 10, menuWidth * 2 / 5);	// less than half the menu: springs back
		assertFalse(slider.isOpen());
		assertEquals(0, content.getLeft());
		TestApp.swipe(main, 10, menuWidth * 7 / 10);
		assertTrue(slider.isOpen());
		assertEquals(menuWidth, content.getLeft());
		// This drag starts at menuWidth + 10, just inside the content that the open menu has
		// pushed right, and 3/10 of the width closes it.
		TestApp.swipe(main, menuWidth + 10, menuWidth * 3 / 10);
		assertFalse(slider.isOpen());
		assertEquals(0, content.getLeft());
	}

	@Test
	public void menuRowsShowTheirScreensAndReuseThemAndHeadImageOpensProfile() {
		FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
		ListView rows = (ListView) main.findViewById(R.id.main_menu_lv);
		for (int i = 0; i < TITLES.length; i++) {
			assertEquals(TITLES[i], ((TextView) rows.getChildAt(i).findViewById(R.id.itemText)).getText().toString());
		}
		assertTrue(shown(fm) instanceof PedometerFrament);

		// Indexed by row; the camera row is null because it starts an activity instead of showing
		// a fragment, and the loop below skips it.
		Class<?>[] screens = { PedometerFrament.class, SlumberFrament.class, PreventFrament.class, null,
				ReminiscentFrament.class, MoreoptionsFrament.class };
		Fragment sleep = null;
		// Row 1 comes twice: the first sleep fragment is kept, and assertSame then shows the
		// second visit reuses it rather than making a new one.
		for (int row : new int[] { 1, 2, 4, 5, 1 }) {
			TestApp.menu(main, row);
			assertEquals(TITLES[row], title());
			assertTrue(screens[row].isInstance(shown(fm)));
			assertTrue(highlighted(row));
			if (sleep == null && row == 1) {
				sleep = shown(fm);
			}
		}
		assertSame(sleep, shown(fm));

		click(R.id.main_head_img);
		assertEquals("个人资料", title());
		assertTrue(shown(fm) instanceof InformationFrament);
	}

	@Test
	public void cameraRowOpensCameraAndComingBackKeepsThePreviousScreen() throws Exception {
		TestApp.menu(main, 3);
		Activity camera = TestApp.follow(main);
		assertTrue(camera instanceof CameraActivity);
		// The camera activity is already finishing when it is checked.
		assertTrue(camera.isFinishing());

		TestApp.leaveAndReturn(main);
		// After the camera, the step row is highlighted again and the camera row is not, matching
		// the screen that is still shown.
		assertTrue(highlighted(0));
		assertFalse(highlighted(3));
		assertEquals("计步", title());
		assertTrue(shown(((FragmentActivity) main).getSupportFragmentManager()) instanceof PedometerFrament);
		// still the step screen: its top-right button shows the popup
		click(R.id.top_setup_llt);
		// No activity starts and a popup shows, which tells the step screen's button apart from
		// the sleep screen's, which opens sleep settings.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		click(R.id.main_head_img);// the profile, then the camera: the profile shows again, then 计步
		TestApp.menu(main, 3);
		TestApp.follow(main);
		TestApp.leaveAndReturn(main);
		// Coming back from the camera shows whatever screen was there before it, here the profile
		// rather than steps.
		assertTrue(shown(((FragmentActivity) main).getSupportFragmentManager()) instanceof InformationFrament);
		TestApp.menu(main, 0);
		assertTrue(shown(((FragmentActivity) main).getSupportFragmentManager()) instanceof PedometerFrament);
	}

	@Test
	public void backReturnsToStepsThenAsksToPressAgainBeforeClosing() throws Exception {
		TestApp.menu(main, 1);
		pressBack();
		assertEquals("计步", title());
		assertTrue(shown(((FragmentActivity) main).getSupportFragmentManager()) instanceof PedometerFrament);
		assertTrue(highlighted(0));
		assertFalse(main.isFinishing());

		// After 2.1 s the next press falls outside the 2 s window, so it only shows the toast; the
		// press after it is within 2 s and closes the screen.
		Thread.sleep(2100);	// the user pauses: two presses within 2 s close at once
		pressBack();
		assertEquals("再次按返回键退出！", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		pressBack();
		assertTrue(main.isFinishing());
	}

	@Test
	public void stepsTopRightButtonOpensTheSettingsPopupAndSleepsOpensSleepSettings() throws Exception {
		// Parallel arrays: each popup button must open the activity at the same index. Each pass
		// reopens the popup because choosing a button dismisses it.
		int[] buttons = { R.id.moshi, R.id.mubiao, R.id.peidai };
		Class<?>[] screens = { ModeActivity.class, ObjectiveActivity.class, DecorationActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(R.id.top_setup_llt);
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			popup.getContentView().findViewById(buttons[i]).performClick();
			assertFalse(popup.isShowing());
			assertTrue(screens[i].isInstance(TestApp.follow(main)));
		}

		TestApp.menu(main, 1);
		click(R.id.top_setup_llt);
		assertTrue(TestApp.follow(main) instanceof SleepSettingActivity);
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		// Idling runs work posted by the click, such as fragment changes, before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}


	/** The row drawn with the selection background. */
	private boolean highlighted(int row) {
		// Robolectric's drawable shadow records the resource a drawable came from, so the row
		// counts as highlighted when that resource is R.drawable.select.
		Drawable background = ((ListView) main.findViewById(R.id.main_menu_lv)).getChildAt(row).getBackground();
		return shadowOf(background).getCreatedFromResId() == R.drawable.select;
	}

	private String title() {
		return ((TextView) main.findViewById(R.id.top_title_tv)).getText().toString();
	}

	/** The one menu screen shown (tags "1" to "7"). */
	private static Fragment shown(FragmentManager fm) {
		Fragment shown = null;
		// Tags 1 to 7 are scanned; a second visible fragment fails the test, and null means none
		// is visible.
		for (int tag = 1; tag <= 7; tag++) {
			Fragment f = fm.findFragmentByTag(String.valueOf(tag));
			if (f != null && f.isVisible()) {
				assertNull("two screens shown", shown);
				shown = f;
			}
		}
		return shown;
	}

	private void pressBack() {
		// A down event and an up event make one press; idling afterwards lets the toast, the
		// finish or the fragment switch happen before checking.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
