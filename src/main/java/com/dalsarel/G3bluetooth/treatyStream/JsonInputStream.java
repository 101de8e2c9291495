/*
 * Prepares signed form requests from stored login settings and returns the server reply as an
 * in-memory stream. requestData reads the saved settings through GetPreferences, fills in user_id,
 * key, time and user_token, adds the auth and token signatures, then passes the map to sendPost,
 * which posts it through the shared HttpConnection. Callers receive the whole body already
 * downloaded.
 */
package com.dalsarel.G3bluetooth.treatyStream;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalsarel.G3bluetooth.Instrumental.Base32encryption;
import com.dalsarel.G3bluetooth.Instrumental.MD5;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class JsonInputStream {
    public static String PHPSESSID = "";
    
 	public static ByteArrayInputStream sendPost(String url, Map<String, String> params)
			throws Exception {
 		StringBuffer sb = new StringBuffer();
 		// 添加参数  
 	    if (params != null && !params.isEmpty()) {  
 	        for (Map.Entry<String, String> entry : params.entrySet()) {  
 	            sb.append(entry.getKey()).append("=").append(entry.getValue());  
 	            sb.append("&");
 	        }  
 	        sb.deleteCharAt(sb.length() - 1);  
 	    }
 	    ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
 		// 添加参数  
 	    if (params != null && !params.isEmpty()) {  
 	        for (Map.Entry<String, String> entry : params.entrySet()) {  
 	        	pair.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));;
 	        }  
 	    }
 		HttpConnection connection = HttpConnection.getHttpConnection();
 		// The response is fully buffered by HttpConnection, so the returned ByteArrayInputStream
 		// needs no network access and closing it has no effect.
 		byte[] _httpResponseData = connection.doHttpRequest(url,params);
 		return new ByteArrayInputStream(_httpResponseData);
	}
	/**
	 * 取得用户信息
	 */
	public static List<String> GetPreferences(){
		List<String> list =new ArrayList<String>();
		SharedPreferences settings = MyApplication.getApplication()
				.getSharedPreferences("setting",
						Context.MODE_PRIVATE);
		// The list order is fixed and requestData relies on it: index 2 is user_id and index 3 is
		// user_token; missing settings come back as empty strings.
		list.add(settings.getString("email", "") );
		list.add(settings.getString("pass", ""));
		list.add(settings.getString("user_id", ""));
		list.add(settings.getString("user_token", ""));
		list.add(settings.getString("headIcon", ""));
		return list;
	}
	/**
	 * 上传data 至context并返回服务器json串。
	 * 
	 * @param map
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static ByteArrayInputStream requestData(Map<String, String> map, String url)
			throws Exception {
		
		List<String> preferences = new ArrayList<String>();
		preferences=GetPreferences();
		// user_id is overwritten only when the caller already put that key, so requests without it
		// never gain one.
		if(map.containsKey("user_id")){
			if(preferences != null){
				map.put("user_id", String.valueOf(preferences.get(2)));
			} else {
				map.put("user_id", String.valueOf(32));
			}
		}
		String time = System.currentTimeMillis() + "";
		map.put("key", MyApplication.HTTP_KEY);
		map.put("time", time);
		
		if(preferences != null){
			map.put("user_token", preferences.get(3));
		} else {
			map.put("user_token", "");
		}
		
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();

		StringBuffer auth = new StringBuffer();
		StringBuffer token = new StringBuffer();
		// auth and token are computed before they themselves are added, so they cover the caller's
		// entries plus key, time and user_token; keys and values are read in one pass so both
		// follow the same map order.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (TextUtils.isEmpty(auth.toString())) {
				auth.append(entry.getKey());
			} else {
				auth.append("," + entry.getKey());
			}
			System.out.println(entry.getKey());
			token.append(entry.getValue());
			postParams.add(new BasicNameValuePair(entry.getKey(), entry
					.getValue()));
		}

		map.put("auth", Base32encryption.encode(auth.toString().getBytes()));
		map.put("token", MD5.GetMD5Code(token.toString()));
		return sendPost(url, map);
	}
}
