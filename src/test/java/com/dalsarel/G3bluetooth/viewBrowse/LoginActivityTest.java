/*
 * Checks the login screen end to end against the test server. A right password reaches the main
 * screen, the server later records an analysis, and the next launch shows the name and password
 * filled in. Empty fields and a wrong password are refused with toasts while the screen stays
 * open. A third-party sign-in fails until an account is stubbed; once it is, it opens
 * IncipIentActivity and creates a server user carrying that account's id.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.dalsarel.AppStart;
import com.dalsarel.G3bluetooth.sideslip.IncipIentActivity;
import com.dalsarel.TestApp;
import com.lanrezo.caimengmeng.bluetooth.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@After
	public void endSession() {
		// Removes the account stubbed in the third-party test, so no other test sees it.
		UMServiceFactory.putAccount(SHARE_MEDIA.QQ, null, null);
		TestApp.freshStart();
	}

	@Test
	public void rightPasswordOpensMainScreenAndSendsDeviceInfo() throws Exception {
		final ApiServer server = TestApp.server();
		Activity main = TestApp.logIn("13800138000", "secret1");
		// The analysis reaches the server after login, not during it, so the test polls until one
		// is recorded.
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !server.analyses().isEmpty();
			}
		});
		// the login is remembered in the form the next start shows
		Activity login = TestApp.open(AppStart.launch(), R.id.homelogin);
		assertEquals("13800138000", ((EditText) login.findViewById(R.id.nametext)).getText().toString());
		assertEquals("secret1", ((EditText) login.findViewById(R.id.passtext)).getText().toString());
	}

	@Test
	public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
		// The user exists, so only the password differs in the third attempt.
		TestApp.server().addUser("13800138000", "secret1", "a@example.com", "");
		final Activity login = TestApp.open(AppStart.launch(), R.id.homelogin);
		assertEquals("用户名不能为空", submit(login, "", "secret1"));
		assertEquals("密码不能为空", submit(login, "13800138000", ""));
		submit(login, "13800138000", "secret2");
		// The wrong-password answer comes back from the server later, so the test polls for its
		// toast.
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast("用户名或密码错误");
			}
		});
		assertFalse(login.isFinishing());
	}

	@Test
	public void thirdPartySignInReachesMainScreen() throws Exception {
		final ApiServer server = TestApp.server();
		final Activity login = TestApp.open(AppStart.launch(), R.id.homelogin);
		// No account is stubbed yet, so this first press must fail and leave the login screen
		// open.
		login.findViewById(R.id.QQlogin).performClick();
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast("授权失败");
			}
		});
		assertFalse(login.isFinishing());

		Map<String, Object> account = Collections.<String, Object>singletonMap("uid", "qq-4711");
		UMServiceFactory.putAccount(SHARE_MEDIA.QQ, "qq-4711", account);
		login.findViewById(R.id.QQlogin).performClick();
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals(IncipIentActivity.class, TestApp.follow(login).getClass());
		// The first user the server holds is read as the one this sign-in created; it carries the
		// stubbed uid and the type value as stored.
		assertEquals("qq-4711", server.users().get(0).get("other_id"));
		assertEquals("1", server.users().get(0).get("other_type"));
	}

	/** Types name and password, presses 登录 and gives the latest toast. */
	private static String submit(Activity login, String name, String pass) {
		((EditText) login.findViewById(R.id.nametext)).setText(name);
		((EditText) login.findViewById(R.id.passtext)).setText(pass);
		login.findViewById(R.id.denglulogin).performClick();
		// Idling runs what the click posted, so a toast raised right away can be read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}
}
