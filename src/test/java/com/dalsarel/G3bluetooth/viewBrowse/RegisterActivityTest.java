/*
 * Checks registration through the screens against the test server. A valid form creates a user and
 * stores the phone, the password and the server's token in the "setting" preferences. It then
 * opens PerfectInformationActivity, whose submission saves a contact method, opens
 * IncipIentActivity and leaves the launch screen finishing. Each bad form is refused by a toast
 * without adding a user, and a phone number that is already taken is refused by the server with no
 * screen started.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.dalsarel.AppStart;
import com.dalsarel.G3bluetooth.sideslip.IncipIentActivity;
import com.dalsarel.TestApp;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@After
	public void endSession() {
		// Registration leaves a stored login behind, so the app is reset after each test.
		TestApp.freshStart();
	}

	@Test
	public void goodFormRegistersAndCompletesProfile() throws Exception {
		final ApiServer server = TestApp.server();
		Activity home = AppStart.launch();
		final Activity register = TestApp.open(home, R.id.homeUP);
		fill(register, "13900139000", "new@example.com", "secret1", "secret1");
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return register.isFinishing();
			}
		});
		// The key named "email" holds the phone number typed here; the assertions pin that as the
		// code stores it.
		SharedPreferences login = register.getSharedPreferences("setting", Context.MODE_PRIVATE);
		assertEquals("13900139000", login.getString("email", ""));
		assertEquals("secret1", login.getString("pass", ""));
		// The stored token must equal the one the server gave the new user, so it comes from the
		// registration answer.
		assertEquals(server.users().get(0).get("user_token"), login.getString("user_token", ""));

		final Activity profile = TestApp.follow(register);
		assertEquals(PerfectInformationActivity.class, profile.getClass());
		((EditText) profile.findViewById(R.id.etInformation)).setText("qq 12345");
		profile.findViewById(R.id.btnSubmitInfo).performClick();
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return profile.isFinishing();
			}
		});
		Map<String, String> user = server.users().get(0);
		assertEquals("13900139000", user.get("uname"));
		assertEquals("new@example.com", user.get("email"));
		assertEquals("qq 12345", user.get("contact_way"));
		assertEquals(IncipIentActivity.class, TestApp.follow(profile).getClass());
		// The launch screen is finished too, so Back from the main screen does not return to it.
		assertTrue(home.isFinishing());
	}

	@Test
	public void badFormsAndTakenNameAreRefused() throws Exception {
		final ApiServer server = TestApp.server();
		server.addUser("13800138000", "secret1", "old@example.com", "");
		Activity register = TestApp.open(AppStart.launch(), R.id.homeUP);
		// Each form here breaks one rule while its other fields are valid, so the toast names the
		// check that refused it.
		assertEquals("电话号码不能为空", fill(register, "", "a@example.com", "secret1", "secret1"));
		assertEquals("请填正确的手机号", fill(register, "2380013800", "a@example.com", "secret1", "secret1"));
		assertEquals("邮箱格式不对", fill(register, "13900139000", "a.example.com", "secret1", "secret1"));
		assertEquals("密码长度不得低于6位", fill(register, "13900139000", "a@example.com", "abc", "abc"));
		assertEquals("您两次输入的密码不一致", fill(register, "13900139000", "a@example.com", "secret1", "secret2"));
		// Only the pre-added user exists, so none of the refused forms reached the server.
		assertEquals(1, server.users().size());
		fill(register, "13800138000", "a@example.com", "secret1", "secret1");
		// A taken name is refused by the server, not by the form checks, so the toast comes later
		// and is polled for.
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast("用户名已存在");
			}
		});
		assertEquals(1, server.users().size());
		// No activity is started after the refusal.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	/** Fills the form, presses 注册 and gives the latest toast. */
	private static String fill(Activity register, String phone, String email, String pass, String pass2) {
		((EditText) register.findViewById(R.id.code)).setText(phone);
		((EditText) register.findViewById(R.id.codeemaile)).setText(email);
		((EditText) register.findViewById(R.id.pword)).setText(pass);
		((EditText) register.findViewById(R.id.pword2)).setText(pass2);
		register.findViewById(R.id.zhucebutton2).performClick();
		// Idling runs what the click posted, so a toast from a form check is readable at once.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}
}
