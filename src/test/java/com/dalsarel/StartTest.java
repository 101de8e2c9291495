/*
 * Launches the app and checks the first screen: the Application must be MyApplication, the first
 * Activity must be HomepageActivity, and both of its buttons must be visible and carry text. It
 * then destroys that screen and checks that no receiver for the "ClEAR" action is left registered
 * for it.
 */
package com.dalsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.viewBrowse.HomepageActivity;
import com.lanrezo.caimengmeng.bluetooth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsLoginAndRegister() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		Activity home = AppStart.launch();
		assertEquals(HomepageActivity.class, home.getClass());
		Button login = (Button) home.findViewById(R.id.homelogin);
		Button register = (Button) home.findViewById(R.id.homeUP);
		assertEquals(View.VISIBLE, login.getVisibility());
		assertEquals(View.VISIBLE, register.getVisibility());
		// This only requires some label on each button, so any wording passes.
		assertTrue(login.getText().length() > 0 && register.getText().length() > 0);

		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(home);// gone: its receiver too
		// The action is matched character for character, including its case. The assertion passes
		// only if onDestroy unregistered the receiver.
		shadowOf(RuntimeEnvironment.getApplication()).assertNoBroadcastListenersOfActionRegistered(home, "ClEAR");
	}
}
