package com.dalsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.sideslip.IncipIentActivity;
import com.dalsarel.G3bluetooth.sideslip.MenuworkActivity;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.net.URI;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import apiserver.ApiServer;

/** What the job tests share: the web API stand-in on api.url, and the user's way through the screens. */
public class TestApp {
	private static ApiServer server;

	/** The API stand-in listening where api.url (set by the build) points, emptied for this test. */
	public static synchronized ApiServer server() throws Exception {
		if (server == null) {
			server = ApiServer.start(URI.create(System.getProperty("api.url")).getPort());
		}
		server.reset();
		return server;
	}

	/** Runs the main looper until the condition holds; requests answer from worker threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** Builds and shows the Activity that the given one started last. */
	public static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", next);
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Registers the user on the API stand-in and logs in from the start; returns the main screen. */
	public static Activity logIn(String name, String pass) throws Exception {
		server().addUser(name, pass, name + "@example.com", "13800138000");
		Activity home = AppStart.launch();
		home.findViewById(R.id.homelogin).performClick();
		final Activity login = follow(home);
		((EditText) login.findViewById(R.id.nametext)).setText(name);
		((EditText) login.findViewById(R.id.passtext)).setText(pass);
		login.findViewById(R.id.denglulogin).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		Activity main = follow(login);
		assertEquals(IncipIentActivity.class, main.getClass());
		return main;
	}

	// ---------------------------------------------------------------- account jobs (issue 4)

	/** Clicks the view of that id on the screen and shows the screen it starts. */
	public static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return follow(from);
	}

	/** Picks row i of the main screen's side menu (5: 设置, the more-options screen). */
	public static void menuRow(Activity main, int i) {
		ListView menu = (ListView) main.findViewById(R.id.main_menu_lv);
		menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Leaves no session behind in the app's static state (the main screen's shown tab). */
	public static void endSession() {
		MyApplication.FramentCode = "1";
		MenuworkActivity.currentTag = null;
	}
}
