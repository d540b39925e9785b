/*
 * Splits a JSON upload result into two lists: the keys that succeeded and the keys that failed.
 */
package com.lenovo.peltelio.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltelio.log.SuperLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResultModel {
    private List<String> successList = null;
    private List<String> failedList = null;

    /**
     * Reads success_keys and fail_keys as text and decodes each with Gson as a list of strings.
     * Empty input leaves both lists null. A JSONException, such as a missing fail_keys, is logged,
     * and any list not yet filled stays null.
     */
    public UploadResultModel(String cosResult) {
        if (!TextUtils.isEmpty(cosResult)) {
            try {
                JSONObject resultObject = new JSONObject(cosResult);
                Gson gson = new Gson();
                String keys = resultObject.getString("success_keys");
                successList = gson.fromJson(keys,
                        new TypeToken<List<String>>() {
                        }.getType());
                keys = resultObject.getString("fail_keys");
                failedList = gson.fromJson(keys,
                        new TypeToken<List<String>>() {
                        }.getType());
            } catch (JSONException e) {
                SuperLog.e("sn", this, null, e);
            }
        }
    }

    public List<String> getSuccessList() {
        return successList;
    }

    public List<String> getFailedList() {
        return failedList;
    }

}
