package com.dalsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.database.BluetoothDB;
import com.dalsarel.G3bluetooth.disposition.PagerFramentAdapter;
import com.dalsarel.G3bluetooth.disposition.PagerHistoryAdapter;
import com.dalsarel.G3bluetooth.sideslip.IncipIentActivity;
import com.dalsarel.G3bluetooth.sideslip.MenuworkActivity;
import com.dalsarel.G3bluetooth.time.WheelView;
import com.dalsarel.example.bluetooth.BroadcastReceiverG3;
import com.dalsarel.example.bluetooth.Constant;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.time.LocalTime;
import java.util.Map;
import java.util.concurrent.Callable;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import apiserver.ApiServer;

/** What the job tests share: the web API stand-in on api.url, and the user's way through the screens. */
public class TestApp {
	/**
	 * One server for the whole process, started on first use. Its port comes from api.url, so a
	 * second start would compete for the same port.
	 */
	private static ApiServer server;

	/** The API stand-in listening where api.url (set by the build) points, emptied for this test. */
	public static synchronized ApiServer server() throws Exception {
		if (server == null) {
			server = ApiServer.start(URI.create(System.getProperty("api.url")).getPort());
		}
		// Every call resets it, the first included. Anything set up on the server before a later
		// call, such as the one inside logIn, is lost.
		server.reset();
		return server;
	}

	/** Runs the main looper until the condition holds; requests answer from worker threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Wall-clock deadline. The condition is checked before the deadline, so a condition met on
		// the last pass still passes.
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// Work that worker threads post back runs here, so the condition always reads state on
			// the main thread.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("condition not met in 10 s");
			}
			// Gives worker threads time between passes instead of spinning.
			Thread.sleep(20);
		}
	}

	/** Builds and shows the Activity that the given one started last. */
	public static Activity follow(Activity from) throws Exception {
		// getNextStartedActivity consumes the Intent, so each started screen can be followed only
		// once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", next);
		// The Intent must name its component. The class is loaded from that name.
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Registers the user on the API stand-in and logs in from the start; returns the main screen. */
	public static Activity logIn(String name, String pass) throws Exception {
		// Cleared first, so statics left by an earlier test don't steer which screens open.
		freshStart();
		// The e-mail is derived from the name, and every user gets the same phone number.
		server().addUser(name, pass, name + "@example.com", "13800138000");
		Activity home = AppStart.launch();
		home.findViewById(R.id.homelogin).performClick();
		final Activity login = follow(home);
		((EditText) login.findViewById(R.id.nametext)).setText(name);
		((EditText) login.findViewById(R.id.passtext)).setText(pass);
		login.findViewById(R.id.denglulogin).performClick();
		// The login screen finishes itself once the server answers. Following it earlier finds no
		// started screen.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		Activity main = follow(login);
		assertEquals(IncipIentActivity.class, main.getClass());
		return main;
	}

	// --- account jobs ---

	/** Clicks the view of that id on the screen and shows the screen it starts. */
	public static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		// The click may post the start; idling makes it happen before follow reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return follow(from);
	}

	// --- main screen and history charts ---

	/** Puts one record into bluetooth_table as a sync stores it (BroadcastReceiverG3): time "yyyy-MM-dd HH:mm:ss", mode 0 steps, 1 sleep. */
	public static void putRecord(String time, int steps, int mode) {
		BluetoothDB helper = new BluetoothDB(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(BluetoothDB.createSportTable);
		// Id null, then 18 columns. Steps are stored three ways: high part, low byte and whole.
		// For example, 300 steps gives 1, 44 and 300. Mode is the last column.
		db.execSQL("insert into  bluetooth_table values (null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new String[] { "1", "0", "0", time, "0", "0", String.valueOf(steps >> 8), String.valueOf(steps & 0xFF),
						"0", "0", "0", "0", "0", String.valueOf(steps), "0", "0", "0", String.valueOf(mode) });
		helper.close();
	}

	/** How many records bluetooth_table holds. */
	public static int storedRecords() {
		Cursor count = new BluetoothDB(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("select count(*) from bluetooth_table", null);
		count.moveToFirst();
		int records = count.getInt(0);
		count.close();
		return records;
	}

	/** The y values a chart view draws (its first series, in x order). */
	public static int[] chartValues(View chart) throws Exception {
		// Reads achartengine's private field names by reflection. If the library renames them,
		// these helpers throw NoSuchFieldException.
		Field field = GraphicalView.class.getDeclaredField("mDataset");
		field.setAccessible(true);
		XYSeries series = ((XYMultipleSeriesDataset) field.get(chart)).getSeriesAt(0);
		int[] values = new int[series.getItemCount()];
		for (int i = 0; i < values.length; i++) {
			// The cast truncates any fraction of a y value.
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
		// The order Android uses when a stopped screen returns: pause, stop, then restart, start,
		// resume.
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
		// main may be null, when a test failed before the main screen existed.
		if (main != null) {
			ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
			ShadowInstrumentation.getInstrumentation().callActivityOnStop(main);
		}
		freshStart();
	}

	/** Clears the screen state the app keeps in statics (a process lives across tests; the app's own start has none). */
	public static void freshStart() {
		// Values a fresh process starts with. A new static the screens keep must be reset here
		// too.
		MenuworkActivity.currentTag = null;
		MyApplication.FramentCode = "1";
		PagerHistoryAdapter.nationalFrament = null;
		PagerHistoryAdapter.weekendFrament = null;
		PagerHistoryAdapter.monthFrament = null;
	}

	/** A finger moving horizontally across the middle of the screen. */
	public static void swipe(Activity activity, int fromX, int toX) {
		// Before layout the height is 0, and the swipe would run along the top edge.
		float y = activity.getWindow().getDecorView().getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
		// Ten moves, 10 ms apart, then up at 120 ms. From 0 to 500, each move advances 50 px, so
		// gesture code sees both distance and speed.
		for (int step = 1; step <= 10; step++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * step / 10f, y, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, toX, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---- The bracelet: the app's static state, pairing and reading what screens show ----

	/**
	 * Puts the app's static state back and ends its Bluetooth threads (reconnecting, reading the signal
	 * strength): left running, they would act on the next test's link.
	 */
	public static void resetStatics() throws InterruptedException {
		Constant.MAN_DISCONNECTED_BLE = true;//ends the reconnect thread
		Constant.CONN_FLAG = false;//ends the signal-strength thread
		// Flags are set first so the loops exit once woken. join has no timeout, so a thread that
		// ignores the flags hangs the test.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof BroadcastReceiverG3.reconnect || thread instanceof BroadcastReceiverG3.getRssiThread) {
				thread.interrupt();//wakes it from its 1 s sleep
				thread.join();
			}
		}
		// Cleared only after the joins, so no thread can set them again.
		Constant.connDevice = null;
		Constant.lstConnDevice = null;
		Constant.btConnAddr = null;
		PagerFramentAdapter.everydayFrament = null;
		freshStart();
	}

	/** Threads running a run() of that class's inner classes (e.g. a ring's progress loop). */
	public static int threadsOf(Class<?> outer) {
		int threads = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				// break counts each thread once, however many matching frames it has. The "$"
				// prefix matches nested and anonymous classes, never the outer class itself.
				if (frame.getClassName().startsWith(outer.getName() + "$") && frame.getMethodName().equals("run")) {
					threads++;
					break;
				}
			}
		}
		return threads;
	}

	/** Receivers registered by that class's inner classes. */
	public static int receiversOf(Class<?> outer) {
		int receivers = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			receivers += wrapper.getBroadcastReceiver().getClass().getName().startsWith(outer.getName() + "$") ? 1 : 0;
		}
		return receivers;
	}

	/** Pairs with the bracelet from the main screen as a user does: 未绑定, the scan list, a tap on the row. */
	public static void pair(Activity main) throws Exception {
		main.findViewById(R.id.pedom_banding_btn).performClick();
		Activity scan = follow(main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));//the scan starts 30 ms later
		AppStart.bracelet.advertise();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) scan.findViewById(R.id.bondedList)).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("not connected", Constant.CONN_FLAG);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));//back to the main screen, version asked
	}

	/** Clicks a button of the dialog shown last. */
	public static void clickDialog(int which) {
		// Throws NullPointerException if no dialog has been shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags a wheel by that many items (up: positive) as a finger does. */
	public static void turn(WheelView wheel, int items) {
		assertTrue("wheel not laid out", wheel.getHeight() > 0);
		float item = wheel.getHeight() / 5f;//five items show
		// Overshoots by a tenth of an item so the wheel settles on the intended item. With height
		// 500 and items 2, an item is 100 and to is -210.
		float to = -(items * item + Math.signum(items) * item / 10);
		long t = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
	}

	/** The texts a view draws (e.g. the percentage inside a progress ring). */
	public static String drawn(View view) {
		final StringBuilder texts = new StringBuilder();
		// Math.max(1, …) because createBitmap rejects a zero width or height, as on a view not yet
		// laid out.
		view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.append(text);
			}
		});
		return texts.toString();
	}

	/** A view of the dialog shown last (dialogs the app builds from its own layouts). */
	public static View shownDialogView(int id) {
		// Runs posted work first, so a dialog shown from it is the latest one.
		shadowOf(Looper.getMainLooper()).idle();
		View view = ShadowDialog.getLatestDialog().findViewById(id);
		assertNotNull("no such view in the dialog", view);
		return view;
	}

	/** Taps a view and lets the main looper run what the tap posted (toasts, bracelet replies). */
	public static void tap(View view) {
		// performClick returns false when the view has no click listener.
		assertTrue("not clickable", view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a row of the main screen's menu (0 计步, 1 睡眠, 2 防丢, 3 拍照, 4 提醒, 5 设置) and shows its screen. */
	public static void menu(Activity main, int row) {
		shadowOf((ListView) main.findViewById(R.id.main_menu_lv)).performItemClick(row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen on top has closed and this one shows again: paused meanwhile, now resumed. */
	public static void comeBackTo(Activity activity) {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Screens that show "today" count records stored minutes back: waits out the first minutes of a day. */
	public static void awayFromMidnight(int minutes) throws InterruptedException {
		// Uses the real clock, not Robolectric's. For minutes 5 it blocks until 00:05:00, checking
		// once a second.
		while (LocalTime.now().toSecondOfDay() < minutes * 60) {
			Thread.sleep(1000);
		}
	}
}
