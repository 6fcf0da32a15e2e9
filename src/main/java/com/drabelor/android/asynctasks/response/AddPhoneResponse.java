/*
 * Parses a JSON reply, keeping only its top-level "error" string, which is null when absent;
 * malformed JSON throws JSONException.
 */
package com.drabelor.android.asynctasks.response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPhoneResponse extends BaseResponse {
    public String error;
    public AddPhoneResponse(String responseStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseStr);
        error = jsonObject.optString("error", null);
    }



}
