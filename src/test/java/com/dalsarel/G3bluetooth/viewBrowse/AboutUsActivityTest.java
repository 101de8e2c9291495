/*
 * Checks that the about screen, opened from the settings row, loads an HTML article from the
 * server into its WebView. The test waits for the load and then checks how the HTML starts and one
 * line it contains. freshStart runs after the test to end the session.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.dalsarel.TestApp;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	@After
	public void endSession() {
		TestApp.freshStart();
	}

	@Test
	public void showsTheServersArticle() throws Exception {
		Activity main = TestApp.logIn("13800138000", "secret1");
		TestApp.menu(main, 5);
		Activity about = TestApp.open(main, R.id.guanyuwomen);
		assertEquals(AboutUsActivity.class, about.getClass());
		final WebView web = (WebView) about.findViewById(R.id.webview);
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Robolectric's WebView shadow records the last loadDataWithBaseURL call; null
				// means nothing has loaded yet.
				return shadowOf(web).getLastLoadDataWithBaseURL() != null;
			}
		});
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The HTML is passed as the failure message, so a mismatch shows what was loaded.
		assertTrue(html, html.startsWith("<h3>关于我们</h3>"));
		assertTrue(html, html.contains("<p>客服邮箱：service@example.com</p>"));
	}
}
