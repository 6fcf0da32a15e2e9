/*
 * Turns a JSON reply into one value, the top-level "error" string, leaving it null when the reply
 * carries no error key.
 */
package com.drabelor.android.asynctasks.response;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPhoneResponse extends BaseResponse {
    public String error;
    public VerifyPhoneResponse(String responseStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseStr);
        error = jsonObject.optString("error", null);
    }



}
