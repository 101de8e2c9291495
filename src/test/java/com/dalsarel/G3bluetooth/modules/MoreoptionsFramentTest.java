package com.dalsarel.G3bluetooth.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.viewBrowse.HomepageActivity;
import com.dalsarel.TestApp;
import com.lanrezo.caimengmeng.bluetooth.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreoptionsFramentTest {

	@After
	public void endSession() {
		TestApp.endSession();
	}

	@Test
	public void logOutClearsTheUserAndReturnsHome() throws Exception {
		Activity main = TestApp.logIn("13800138000", "secret1");
		TestApp.menuRow(main, 5);
		main.findViewById(R.id.clearUser).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出账号", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(MyApplication.getApplication().getUserInfo());
		assertTrue(main.isFinishing());
		assertEquals(HomepageActivity.class, TestApp.follow(main).getClass());
	}
}
