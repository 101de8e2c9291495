package com.dalsarel.G3bluetooth.modules;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.dalsarel.TestApp;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InformationFramentTest {

	@After
	public void endSession() {
		TestApp.freshStart();
	}

	@Test
	public void headImageShowsTheUsersProfile() throws Exception {
		final Activity main = TestApp.logIn("13900139000", "secret1");
		main.findViewById(R.id.main_head_img).performClick();
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView name = (TextView) main.findViewById(R.id.tvNickName);
				return name != null && name.getText().length() > 0;
			}
		});
		assertEquals("个人资料", ((TextView) main.findViewById(R.id.top_title_tv)).getText().toString());
		assertEquals("13900139000", ((TextView) main.findViewById(R.id.tvNickName)).getText().toString());
		assertEquals("13800138000", ((TextView) main.findViewById(R.id.phonevion)).getText().toString());
	}
}
