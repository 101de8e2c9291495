/*
 * Logs in and opens the profile from the head image. It then submits a contact way through
 * PerfectInformationActivity and checks three things: that screen finishes without starting
 * another, main shows the new value after being left and shown again, and the test server stored
 * it. TestApp.freshStart runs after each test.
 */
package com.dalsarel.G3bluetooth.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsarel.G3bluetooth.viewBrowse.PerfectInformationActivity;
import com.dalsarel.TestApp;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class InformationFramentTest {

	@After
	public void endSession() {
		TestApp.freshStart();
	}

	@Test
	public void headImageShowsTheProfileAndPerfectingItReturnsThere() throws Exception {
		// The server is taken before logging in, so every request of the test reaches it.
		final ApiServer server = TestApp.server();
		final Activity main = TestApp.logIn("13900139000", "secret1");
		main.findViewById(R.id.main_head_img).performClick();
		// Waits until the profile has filled in a nickname before its fields are read.
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView name = (TextView) main.findViewById(R.id.tvNickName);
				return name != null && name.getText().length() > 0;
			}
		});
		assertEquals("个人资料", ((TextView) main.findViewById(R.id.top_title_tv)).getText().toString());
		assertEquals("13900139000", ((TextView) main.findViewById(R.id.tvNickName)).getText().toString());
		assertEquals("13800138000", ((TextView) main.findViewById(R.id.phonevion)).getText().toString());

		// 完善资料 from here closes and the profile shows the new contact way
		final Activity perfect = TestApp.open(main, R.id.rebutton1);
		assertEquals(PerfectInformationActivity.class, perfect.getClass());
		((EditText) perfect.findViewById(R.id.etInformation)).setText("qq 12345");
		perfect.findViewById(R.id.btnSubmitInfo).performClick();
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return perfect.isFinishing();
			}
		});
		// No next activity was started: the screen finished instead of going on to another one.
		assertNull(shadowOf(perfect).getNextStartedActivity());
		// Main must still be alive, so the user comes back to the profile.
		assertFalse(main.isFinishing());
		TestApp.leaveAndReturn(main);
		// The new contact way is awaited only after main has been left and shown again.
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "qq 12345".equals(((TextView) main.findViewById(R.id.phonevion)).getText().toString());
			}
		});
		assertEquals("qq 12345", server.users().get(0).get("contact_way"));
		// Exactly one analysis request reached the server during the test.
		assertEquals(1, server.analyses().size());
	}
}
