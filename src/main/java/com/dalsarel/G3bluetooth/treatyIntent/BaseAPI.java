/*
 * Sends a signed form POST and returns the raw response body as text. sendPost adds key, time and,
 * when the stored user has one, user_token to the caller's map, then signs the entries: auth is
 * the Base32 form of the comma-joined keys and token is the MD5 of the values joined with no
 * separator, both in the map's iteration order. Network failures are printed and leave an empty
 * string as the result.
 */
package com.dalsarel.G3bluetooth.treatyIntent;

import android.text.TextUtils;
import android.util.Log;

import com.dalsarel.G3bluetooth.Instrumental.Base32encryption;
import com.dalsarel.G3bluetooth.Instrumental.MD5;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseAPI {
	private static final String TAG = "HttpUtil";
	public static int  b=0;
	/**
	 * 使用http 向 context上传 key-value数据
	 * @param url 请求地址
	 * @param param 请求参数
	 * @return
	 */
	public static String sendPost(String url, Map<String, String> param) {
		StringBuffer resultData = new StringBuffer();
		String time = System.currentTimeMillis()+"";
		// These puts change the caller's map, and they run before signing so that key, time and
		// user_token are covered by auth and token.
		param.put("key", MyApplication.HTTP_KEY);
		param.put("time", time);
		String userToken = MyApplication.getApplication().getUserInfo().getUser_token();
		if (!TextUtils.isEmpty(userToken)) {
			param.put("user_token", userToken);
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();

		StringBuffer auth = new StringBuffer();
		StringBuffer token = new StringBuffer();
		// Example: if the map iterated only a=1 then b=2, auth would encode "a,b" and token would
		// be the MD5 of "12"; keys and values are taken in the same pass so their orders match.
		for (Map.Entry<String, String> entry : param.entrySet()) {
			if (StringUtils.isEmpty(auth.toString())) {
				auth.append(entry.getKey());
			} else {
				auth.append("," + entry.getKey());
			}
			System.out.println(entry.getKey());
			token.append(entry.getValue());
			postParams.add(new BasicNameValuePair(entry.getKey(), entry
					.getValue()));
		}
		postParams.add(new BasicNameValuePair("auth", Base32encryption
				.encode(auth.toString().getBytes())));
		postParams.add(new BasicNameValuePair("token", MD5.GetMD5Code(token
				.toString())));

		Log.i(TAG, "url:" + url);
		HttpPost request = new HttpPost(url);
		try {
			request.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(request);
			String strResult = EntityUtils.toString(response.getEntity());
			resultData.append(strResult);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String resultStr = resultData.toString();
		Log.i(TAG, "result:" + resultStr);
		// Reading ret_code only checks that the body parses; the value is not used, and an empty
		// or non-JSON body just prints a stack trace before the same string is returned.
		try {
			JSONObject json = new JSONObject(resultStr);
			json.getInt("ret_code");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return resultStr;
	}
}
