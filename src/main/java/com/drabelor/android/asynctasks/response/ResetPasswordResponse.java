/*
 * Extracts the top-level "error" string from a JSON reply; error stays null when the key is absent
 * and bad JSON throws JSONException.
 */
package com.drabelor.android.asynctasks.response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordResponse extends BaseResponse {
    public String error;
    public ResetPasswordResponse(String responseStr) throws JSONException, IOException {
        JSONObject whole = new JSONObject(responseStr);
        this.error = whole.optString("error",null);
    }

}
