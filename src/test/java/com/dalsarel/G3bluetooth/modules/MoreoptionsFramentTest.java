/*
 * Drives the page that opens as menu entry 5 after a fresh log-in: log-out, sharing, the push
 * switch, the service call and the shop link. Each click is followed by idling the main looper, so
 * posted work and dialogs are done before the asserts. @After closes the main screen.
 */
package com.dalsarel.G3bluetooth.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.viewBrowse.HomepageActivity;
import com.dalsarel.TestApp;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreoptionsFramentTest {

	private Activity main;

	@Before
	public void openMoreOptions() throws Exception {
		// Each test starts from its own log-in with the same account.
		main = TestApp.logIn("13800138000", "secret1");
		TestApp.menu(main, 5);
	}

	@After
	public void close() {
		TestApp.closeMain(main);
	}

	@Test
	public void logOutClearsTheUserAndReturnsHome() throws Exception {
		click(R.id.clearUser);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出账号", shadowOf(dialog).getMessage().toString());
		// Confirming must clear the stored user and finish main; follow then gives the activity
		// started from it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(MyApplication.getApplication().getUserInfo());
		assertTrue(main.isFinishing());
		assertEquals(HomepageActivity.class, TestApp.follow(main).getClass());
	}

	@Test
	public void shareHandsTextAndImageToAndroidsChooser() {
		click(R.id.gaosupengyou);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real SEND intent in EXTRA_INTENT. That intent carries text and an
		// image stream, and the image must be a file with content.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("奇特神器"));
		assertEquals("image/*", send.getType());
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(image.getPath()).length() > 0);
	}

	@Test
	public void pushSwitchFlipsAndIsRememberedAtTheNextStart() throws Exception {
		// The switch state is read from the drawable resource its background was created from:
		// open is on, close is off.
		assertEquals(R.drawable.open, pushImage());
		click(R.id.btnPush);
		assertEquals(R.drawable.close, pushImage());

		// The first back press goes to the step page, and a second one right after closes main.
		pressBack();	// to 计步
		pressBack();	// at once again: closes
		assertTrue(main.isFinishing());
		TestApp.closeMain(main);
		// A new log-in after closing must show the switch still off, so the setting outlives the
		// screen. Flipping it again turns it back on.
		main = TestApp.logIn("13800138000", "secret1");
		TestApp.menu(main, 5);
		assertEquals(R.drawable.close, pushImage());
		click(R.id.btnPush);
		assertEquals(R.drawable.open, pushImage());
	}

	@Test
	public void callAsksFirstThenDialsTheServiceNumber() {
		click(R.id.callphone);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog shows and nothing is dialled until it is confirmed.
		assertTrue(ask.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After confirming, a CALL intent with the service number is started.
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:4000000000"), call.getData());
	}

	@Test
	public void buyOpensTheShopPage() {
		click(R.id.llBuy);
		Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		// The shop is opened as a VIEW intent on its web address.
		assertEquals(Uri.parse("http://shop.example/item.htm"), shop.getData());
	}

	private int pushImage() {
		// getCreatedFromResId gives the drawable's resource id, so callers compare it with
		// R.drawable values.
		return shadowOf(main.findViewById(R.id.btnPush).getBackground()).getCreatedFromResId();
	}

	private void click(int id) {
		// Clicks the view, then idles the main looper so work posted by the click has run.
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}


	private void pressBack() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A down event then an up event make one full back press.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
