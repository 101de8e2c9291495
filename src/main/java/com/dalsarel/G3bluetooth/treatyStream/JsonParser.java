/*
 * Turns a JSON reply stream into a result map, leaving payload decoding to a subclass's
 * parse(JSONObject). A reCode of "0" stores the subclass result under "result"; any other code
 * passes reMsg to PromptMessage.show and copies reCode and reMsg into the map.
 */
package com.dalsarel.G3bluetooth.treatyStream;

import android.util.Log;

import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class JsonParser {
	public HashMap<String,Object> parse(InputStream jsonStream) throws Exception {

        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        byte[] bts = StreamTool.readStream(jsonStream);
		String contents = new String(bts, "UTF-8");
		JSONObject jObject = new JSONObject(contents);
		Log.v("result", contents);
		try {
			if("0".equals(jObject.getString("reCode"))){
				resultMap.put("reCode","0");
				resultMap.put("result",parse(jObject));
			} else {
                PromptMessage.show(jObject.getString("reMsg"));
				resultMap.put("reCode",jObject.getString("reCode"));
                resultMap.put("reMsg",jObject.getString("reMsg"));
			}
		} catch (Exception e){
			e.printStackTrace();
			// Any failure inside the try, including one thrown by the subclass parse or a missing
			// reMsg, is reported as reCode "1" with reMsg "Exception".
			resultMap.put("reCode","1");
			resultMap.put("reMsg","Exception");
		}
		if (jsonStream != null) {
			jsonStream.close();
		}
		return resultMap;
	}
	public abstract Object parse(JSONObject jObject) throws Exception;
}
