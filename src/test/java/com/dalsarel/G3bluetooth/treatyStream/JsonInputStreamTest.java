/*
 * Checks two server rules against the test server, sending requests through the app's own paths. A
 * second registration with a taken user name is refused. A login whose values change after
 * requestData signed them is refused with a token error. Registration goes through
 * AnalyticalProcessing.Login, which returns a map holding the result code, the message and the
 * parsed user.
 */
package com.dalsarel.G3bluetooth.treatyStream;

import static org.junit.Assert.assertEquals;

import com.dalsarel.G3bluetooth.Instrumental.MD5encryption;
import com.dalsarel.G3bluetooth.cmInterface.CommendRequest;
import com.dalsarel.G3bluetooth.proessing.AnalyticalProcessing;
import com.dalsarel.G3bluetooth.substance.MyUserInfo;
import com.dalsarel.TestApp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's rules the account jobs rest on, asked the way the app asks (signed by requestData). */
@RunWith(RobolectricTestRunner.class)
public class JsonInputStreamTest {

	@Test
	public void serverRefusesTakenNameAndMismatchedToken() throws Exception {
		// The test server is started before any request; its return value is not needed here.
		TestApp.server();
		Map<String, Object> first = AnalyticalProcessing.Login(register("13800138000"), CommendRequest.URL_SUNIG);
		assertEquals("0", first.get("reCode"));
		assertEquals("13800138000", ((MyUserInfo) first.get("result")).getUname());
		Map<String, Object> again = AnalyticalProcessing.Login(register("13800138000"), CommendRequest.URL_SUNIG);
		assertEquals("用户名已存在", again.get("reMsg"));

		// a signed request changed after signing: the token no longer matches its values
		Map<String, String> login = new HashMap<String, String>();
		login.put("uname", "13800138000");
		login.put("pwd", MD5encryption.getMD5Str("secret1"));
		// The same map is reused: whatever requestData put into it for the first name stays, so
		// the next post carries a token made for other values.
		assertEquals("0", answer(JsonInputStream.requestData(login, CommendRequest.URL_LOGIN)).getString("reCode"));
		login.put("uname", "13900139000");
		JSONObject refused = answer(JsonInputStream.sendPost(CommendRequest.URL_LOGIN, login));
		assertEquals("1", refused.getString("reCode"));
		assertEquals("token error", refused.getString("reMsg"));
	}

	/**
	 * Builds a registration form with the same MD5 hash as password and confirmation, and an email
	 * derived from the name.
	 */
	private static Map<String, String> register(String name) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("email", name + "@example.com");
		m.put("uname", name);
		m.put("pwd", MD5encryption.getMD5Str("secret1"));
		m.put("confpwd", MD5encryption.getMD5Str("secret1"));
		return m;
	}

	private static JSONObject answer(java.io.InputStream in) throws Exception {
		// Reads the whole response, decodes it as UTF-8 and parses it as one JSON object.
		return new JSONObject(new String(StreamTool.readStream(in), "UTF-8"));
	}
}
