/*
 * Recursively converts an org.json tree into HashMaps and ArrayLists. jsonToMap and toList walk
 * objects and arrays, and toValue sends each element to the right converter. For example,
 * {"a":[1,{"b":null}]} becomes a map whose "a" holds a list of 1 and a map with "b" mapped to
 * null.
 */
package com.app.foodmandu.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts org.json values into plain maps and lists.
 */
public class JsonUtils {

    /**
     * Nested objects become maps, arrays become lists and JSON null becomes null.
     */
    public static Map<String, Object> jsonToMap(JSONObject jsonObject) throws JSONException {
        // HashMap does not keep the JSON key order, so iterating the result gives keys in any
        // order.
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(jsonObject.get(key)));
        }
        return map;
    }

    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toValue(array.get(i)));
        }
        return list;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        } else if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
