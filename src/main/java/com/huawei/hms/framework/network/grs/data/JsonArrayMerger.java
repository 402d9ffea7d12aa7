package com.huawei.hms.framework.network.grs.data;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The json array merge util
 */
public class JsonArrayMerger {
    /**
     * If the two strings differ, their arrays are merged; otherwise the first string is returned.
     *
     * @param str1 JSON object string holding the array
     * @param str2 JSON object string holding the array
     * @return json string
     * @throws JSONException JSONException
     */
    public static String merge(String str1, String str2) throws JSONException {
        // If two strings are not equal, Need to compose
        if (!str1.equals(str2)) {
            return mergeArrays(str1, str2);
        }
        return str1;
    }

    /**
     * The merge arrays method
     *
     * @param str1 JSON object string holding the array
     * @param str2 JSON object string holding the array
     * @return json string, empty if no element was found
     * @throws JSONException JSONException
     */
    private static String mergeArrays(String str1, String str2) throws JSONException {

        // Create a hash set object to store merged arrays and remove duplicate elements
        Set<String> hashSet = new HashSet<>();

        // Key of the array
        String arrayStr = StringDecoder.decodeString("").intern();

        // Convert str1 and str2 to JSONObject objects obj1 and obj2, then get the JSONArray array1 and
        // array2 stored under the key
        if (!TextUtils.isEmpty(str1)) {
            JSONObject obj1 = new JSONObject(str1);
            JSONArray array1 = obj1.getJSONArray(arrayStr);
            for (int i = 0; i < array1.length(); i++) {
                hashSet.add(array1.getString(i));
            }
        }

        if (!TextUtils.isEmpty(str2)) {
            JSONObject obj2 = new JSONObject(str2);
            JSONArray array2 = obj2.getJSONArray(arrayStr);
            for (int i = 0; i < array2.length(); i++) {
                hashSet.add(array2.getString(i));
            }
        }
        if (hashSet.isEmpty()) {
            return "";
        }
        // Create a JSONObject to hold the merged array
        JSONObject mergedObj = new JSONObject();

        // Create a JSONArray object based on the merged array and add it to mergedObj
        JSONArray mergedArray = new JSONArray();
        for (String item : hashSet) {
            mergedArray.put(item);
        }
        mergedObj.put(arrayStr, mergedArray);
        return mergedObj.toString();
    }
}
