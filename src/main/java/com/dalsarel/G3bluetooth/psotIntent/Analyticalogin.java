/*
 * Posts a map holding only a fixed "user_id" value to CommendRequest.URLAPI_KEY joined with
 * API_URL through BaseAPI.sendPost, and returns that call's string result.
 */
package com.dalsarel.G3bluetooth.psotIntent;

import com.dalsarel.G3bluetooth.cmInterface.CommendRequest;
import com.dalsarel.G3bluetooth.treatyIntent.BaseAPI;

import java.util.HashMap;
import java.util.Map;

public class Analyticalogin extends BaseAPI {
    public String UserLogin(String... string) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", "123");
        return sendPost(CommendRequest.URLAPI_KEY+CommendRequest.API_URL, params);

    }
}
