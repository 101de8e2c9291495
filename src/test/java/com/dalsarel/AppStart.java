package com.dalsarel;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import bracelet.Bracelet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric: MyApplication, then the launcher Activity the manifest names;
 * prints the screen. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** The "Nice one" bracelet (stubs/bracelet) that the start puts in range. */
	public static Bracelet bracelet;

	/** Builds the launcher Activity found through the manifest, as the home screen starts it. */
	public static Activity launch() throws Exception {
		// the phone: Bluetooth LE, switched on (the build binds real services, as Android does)
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// Bluetooth LE is present and switched on before the Activity is built.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		bracelet = Bracelet.inRange("Nice one", "C8:FD:19:00:00:01");
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		// When the manifest yields several launcher activities, the first match is used.
		Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, main.setClassName(main.getPackage(), cls.getName()))
				.setup().get();
		// Running posted main-thread work lets the returned screen finish its start.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Each view with an id or a text, indented by depth: id name and text. */
	public static String screen(View view) {
		StringBuilder out = new StringBuilder();
		screen(view, 0, out);
		return out.toString();
	}

	private static void screen(View view, int depth, StringBuilder out) {
		String id = "";
		if (view.getId() != View.NO_ID) {
			try {
				id = view.getResources().getResourceEntryName(view.getId());
			} catch (Resources.NotFoundException e) {
				// An id with no resource entry prints as "#" and its number.
				id = "#" + view.getId();
			}
		}
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		// A view with neither id nor text is not printed, but its children are still visited.
		if (!id.isEmpty() || !text.isEmpty()) {
			out.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(' ')
					.append(id).append(text.isEmpty() ? "" : " \"" + text + "\"")
					.append(view.getVisibility() == View.VISIBLE ? "" : " (hidden)").append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				screen(group.getChildAt(i), depth + 1, out);
			}
		}
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		System.out.println(activity.getClass().getName());
		System.out.print(screen(activity.getWindow().getDecorView()));
	}
}
