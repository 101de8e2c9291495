package com.dalsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.database.BluetoothDB;
import com.dalsarel.G3bluetooth.disposition.PagerHistoryAdapter;
import com.dalsarel.G3bluetooth.sideslip.IncipIentActivity;
import com.dalsarel.G3bluetooth.sideslip.MenuworkActivity;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.Callable;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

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
		freshStart();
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

	// --- account jobs (issue 4) ---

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

	// --- main screen and history charts (issue 6) ---

	/** Puts one record into bluetooth_table as a sync stores it (BroadcastReceiverG3): time "yyyy-MM-dd HH:mm:ss", mode 0 steps, 1 sleep. */
	public static void putRecord(String time, int steps, int mode) {
		BluetoothDB helper = new BluetoothDB(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(BluetoothDB.creatSportTable);
		db.execSQL("insert into  bluetooth_table values (null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new String[] { "1", "0", "0", time, "0", "0", String.valueOf(steps >> 8), String.valueOf(steps & 0xFF),
						"0", "0", "0", "0", "0", String.valueOf(steps), "0", "0", "0", String.valueOf(mode) });
		helper.close();
	}

	/** The y values a chart view draws (its first series, in x order). */
	public static int[] chartValues(View chart) throws Exception {
		Field field = GraphicalView.class.getDeclaredField("mDataset");
		field.setAccessible(true);
		XYSeries series = ((XYMultipleSeriesDataset) field.get(chart)).getSeriesAt(0);
		int[] values = new int[series.getItemCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = (int) series.getY(i);
		}
		return values;
	}

	/** The x labels a chart view draws. */
	public static Map<Double, String> chartLabels(View chart) throws Exception {
		Field field = GraphicalView.class.getDeclaredField("mRenderer");
		field.setAccessible(true);
		return ((XYMultipleSeriesRenderer) field.get(chart)).getXTextLabels();
	}

	/** The user leaves the screen for another app's and comes back. */
	public static void leaveAndReturn(Activity activity) {
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		in.callActivityOnPause(activity);
		in.callActivityOnStop(activity);
		in.callActivityOnRestart(activity);
		in.callActivityOnStart(activity);
		in.callActivityOnResume(activity);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** After a test: stops the main screen (its ad timer ends) and clears the screen state the app keeps in statics. */
	public static void closeMain(Activity main) {
		if (main != null) {
			ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
			ShadowInstrumentation.getInstrumentation().callActivityOnStop(main);
		}
		freshStart();
	}

	/** Clears the screen state the app keeps in statics (a process lives across tests; the app's own start has none). */
	public static void freshStart() {
		MenuworkActivity.currentTag = null;
		MyApplication.FramentCode = "1";
		PagerHistoryAdapter.nationalFrament = null;
		PagerHistoryAdapter.weekendFrament = null;
		PagerHistoryAdapter.monthFrament = null;
	}

	/** A finger moving horizontally across the middle of the screen. */
	public static void swipe(Activity activity, int fromX, int toX) {
		float y = activity.getWindow().getDecorView().getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int step = 1; step <= 10; step++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * step / 10f, y, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, toX, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
