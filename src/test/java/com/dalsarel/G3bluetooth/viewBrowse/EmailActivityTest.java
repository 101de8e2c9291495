/*
 * Drives the mail screen opened from the login screen against the test server. A blank or
 * malformed address is refused at once with a toast. An address the server does not know is
 * refused after the server answers; the screen stays open and no mail is sent. The registered
 * address gets exactly one mail, and the screen closes.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.dalsarel.AppStart;
import com.dalsarel.TestApp;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class EmailActivityTest {

	@Test
	public void onlyRegisteredAddressGetsTheMail() throws Exception {
		final ApiServer server = TestApp.server();
		server.addUser("13800138000", "secret1", "me@example.com", "");
		Activity login = TestApp.open(AppStart.launch(), R.id.homelogin);
		final Activity email = TestApp.open(login, R.id.wangjipasswoed);
		// These two refusals are already visible once the main looper is idle, so send's return
		// value can be compared directly.
		assertEquals("输入邮箱号码！", send(email, ""));
		assertEquals("输入正确的邮箱号码！", send(email, "me.example.com"));
		send(email, "other@example.com");
		// The unknown-address answer arrives later, so the test polls for that toast instead of
		// trusting the latest one.
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast("邮箱未注册");
			}
		});
		assertFalse(email.isFinishing());
		// The server keeps every mail it would have sent, so an empty list proves nothing went
		// out.
		assertTrue(server.mails().isEmpty());

		send(email, "me@example.com");
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return email.isFinishing();
			}
		});
		assertEquals("邮件已发送到邮箱", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.mails().size());
		assertTrue(server.mails().get(0).startsWith("To: me@example.com"));
	}

	/** Types the address, presses the send button and gives the latest toast. */
	private static String send(Activity email, String address) {
		((EditText) email.findViewById(R.id.phonevion)).setText(address);
		email.findViewById(R.id.huoquyanzhengma).performClick();
		// Idling the main looper runs the work the click posted, so a toast raised by it is
		// readable right after.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}
}
