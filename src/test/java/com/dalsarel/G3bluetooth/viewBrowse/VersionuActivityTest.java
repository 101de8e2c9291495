/*
 * Checks how the app offers an update, using the API server that TestApp points it at. With the
 * server's defaults, the version screen reached from the settings row reports through a toast that
 * the app is current. Once the server names 2.0 as the newest version and gives an APK address,
 * opening the version screen again must show the update dialog, and its positive button must open
 * that address. The app is then started again and the login form is submitted, and the new main
 * screen must raise the same dialog by itself. offered() carries out the dialog part for both
 * paths.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dalsarel.AppStart;
import com.dalsarel.TestApp;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VersionuActivityTest {

	/**
	 * offered() returns the data string of the ACTION_VIEW intent, so the assertions compare
	 * against this address exactly as the server hands it out.
	 */
	private static final String APK = "http://127.0.0.1/qite-2.0.apk";

	@After
	public void endSession() {
		// The app keeps screen state in statics that outlive a test in the same process, so they
		// are cleared after every test.
		TestApp.freshStart();
	}

	@Test
	public void newerVersionIsOfferedSameVersionIsCurrent() throws Exception {
		// server() resets the server, so the first check runs against its default newest version.
		ApiServer server = TestApp.server();
		Activity main = TestApp.logIn("13800138000", "secret1");
		// Row 5 of the main menu is the settings screen, which holds the version entry.
		TestApp.menu(main, 5);
		Activity version = TestApp.open(main, R.id.updatevidon);
		assertEquals(VersionuActivity.class, version.getClass());
		// The version request is answered on a worker thread, so the main looper is run repeatedly
		// until the toast has appeared.
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast("已是最新版本");
			}
		});

		server.setNewestVersion("2.0");
		server.setApkUrl(APK);
		// This button leaves the version screen, so opening it again makes a fresh request that
		// sees the server's new version and address.
		version.findViewById(R.id.vsontreturn).performClick();
		assertEquals(APK, offered(TestApp.open(main, R.id.updatevidon)));

		// the main screen's own check at its start, after logging in again with the remembered form
		final Activity login = TestApp.open(AppStart.launch(), R.id.homelogin);
		// No text is typed here, so the click depends on the fields kept from the earlier logIn.
		login.findViewById(R.id.denglulogin).performClick();
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// follow() builds the main screen that the login started, and that screen makes its own
		// version check as it starts.
		assertEquals(APK, offered(TestApp.follow(login)));
	}

	/** Waits for the update dialog on the screen, presses 更新 and gives the address it opens. */
	private static String offered(final Activity screen) throws Exception {
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// ProgressDialog extends AlertDialog, so the latest dialog may be the progress
				// dialog shown during the request; the wait skips it and waits for a real showing
				// dialog.
				return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到最新版本,是否更新!", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the work posted by the button click run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view.getDataString();
	}
}
