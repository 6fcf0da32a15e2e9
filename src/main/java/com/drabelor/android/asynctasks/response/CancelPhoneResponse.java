/*
 * Reads a JSON reply into a single field: the top-level "error" string, or null when the reply has
 * no such key.
 */
package com.drabelor.android.asynctasks.response;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelPhoneResponse extends BaseResponse {
    public String error;
    public CancelPhoneResponse(String responseStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseStr);
        error = jsonObject.optString("error", null);
    }



}
