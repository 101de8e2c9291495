package com.dalsarel.G3bluetooth.viewBrowse;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dalsarel.TestApp;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void rightPasswordOpensMainScreenAndSendsDeviceInfo() throws Exception {
		final ApiServer server = TestApp.server();
		Activity main = TestApp.logIn("13800138000", "secret1");
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !server.analyses().isEmpty();
			}
		});
	}
}
