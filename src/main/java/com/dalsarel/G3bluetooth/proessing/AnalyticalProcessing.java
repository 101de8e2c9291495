/*
 * Each static method posts the given parameter map to a URL through JsonInputStream.requestData
 * and passes the response bytes to an anonymous JsonParser. The JsonParser's parse(InputStream)
 * produces the returned Map, and each override of parse(JSONObject) pulls one endpoint-specific
 * piece out of the response object. Because org.json getters throw when a key is absent, a
 * response without the expected field fails with an exception rather than returning a partial
 * result.
 */
package com.dalsarel.G3bluetooth.proessing;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalsarel.G3bluetooth.substance.HistoryGetData;
import com.dalsarel.G3bluetooth.substance.MyUserInfo;
import com.dalsarel.G3bluetooth.treatyStream.JsonInputStream;
import com.dalsarel.G3bluetooth.treatyStream.JsonParser;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyticalProcessing {
    /**
     * Reads the "userInfo" object and maps its JSON text onto MyUserInfo with Gson, so field names
     * in that object must match MyUserInfo's fields to be filled.
     */
    public static Map<String, Object> Login(Map<String, String> map,String url) throws Exception {
        ByteArrayInputStream  classInputStream = JsonInputStream.requestData(map,url);
        return new JsonParser() {

            @Override
            public Object parse(JSONObject jObject) throws Exception {
                JSONObject jsonObject = jObject.getJSONObject("userInfo");
                Gson gson = new Gson();
                return gson.fromJson(jsonObject.toString(), MyUserInfo.class);

            }
        }.parse(classInputStream);
    }

    public static Map<String, Object> HistoryData(Map<String, String> map,String url) throws Exception{
        ByteArrayInputStream  classInputStream = JsonInputStream.requestData(map,url);
        return new JsonParser() {

            @Override
            public Object parse(JSONObject jObject) throws Exception {

                JSONArray historyList = jObject.getJSONArray("historyList");
                Gson gson = new Gson();
                // The TypeToken keeps the full List<HistoryGetData> type at runtime; with a raw
                // List type, Gson would build generic maps instead of HistoryGetData elements.
                Type type = new TypeToken<List<HistoryGetData>>() {
                }.getType();
                List<HistoryGetData> list = gson.fromJson(historyList.toString(), type);
                return list;

            }
        }.parse(classInputStream);
    }
    public static Map<String, Object> MovementData(Map<String, String> map,String url) throws Exception {

        ByteArrayInputStream classInputStream = JsonInputStream.requestData(map,url);
        return new JsonParser() {

            @Override
            public Object parse(JSONObject jObject) throws Exception {
                // The "client_ids" value is returned as a single string, not split into separate
                // ids.
                return jObject.getString("client_ids");

            }
        }.parse(classInputStream);
    }

    /**
     * The override extracts nothing and returns null, so the only effects are the request itself
     * and whatever JsonParser does with the stream.
     */
    public static Map<String, Object> ProceMethod(Map<String, String> map,String url) throws Exception {

        ByteArrayInputStream classInputStream = JsonInputStream.requestData(map,url);
        return new JsonParser() {

            @Override
            public Object parse(JSONObject jObject) throws Exception {

                return  null;

            }
        }.parse(classInputStream);
    }

    public static Map<String, Object> AboutUs(Map<String, String> map,String url) throws Exception {

        ByteArrayInputStream classInputStream = JsonInputStream.requestData(map,url);
        return new JsonParser() {

            @Override
            public Object parse(JSONObject jObject) throws Exception {
                // Takes "entity_desc" from the nested "entity" object; both levels must be
                // present.
                return jObject.getJSONObject("entity").getString("entity_desc");

            }
        }.parse(classInputStream);
    }

    public static Map<String, Object> VersionUpdate(Map<String, String> map,String url) throws Exception {

        ByteArrayInputStream classInputStream = JsonInputStream.requestData(map,url);
        return new JsonParser() {

            @Override
            public Object parse(JSONObject jObject) throws Exception {
                // Returns the "apkfile_url" string from the nested "entity" object, with no check
                // of its format.
                return jObject.getJSONObject("entity").getString("apkfile_url");

            }
        }.parse(classInputStream);
    }
}
