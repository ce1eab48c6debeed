/*
 * Converts JSON object text recursively: objects become HashMaps, arrays become ArrayLists and
 * JSON null becomes Java null, while other values are left as they are.
 */
package com.renvotec.app;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns JSON into plain maps and lists, which pass through a MethodChannel.
 */
public class JsonUtil {
    public static Map<String, Object> jsonToMap(String json) throws JSONException {
        return toMap(new JSONObject(json));
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        JSONArray names = object.names();
        // names() answers null for an empty object, and the check turns that into an empty map.
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.getString(i);
            map.put(name, toValue(object.get(name)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL is a marker object, not null; mapping it to null lets {"c":null} become
        // a map whose key c holds null.
        return value == JSONObject.NULL ? null : value;
    }
}
