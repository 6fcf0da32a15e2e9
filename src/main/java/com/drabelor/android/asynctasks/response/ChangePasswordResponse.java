/*
 * Parses the reply and keeps only the top-level "error" string (null if missing); invalid JSON
 * makes the constructor throw JSONException.
 */
package com.drabelor.android.asynctasks.response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordResponse extends BaseResponse{

    public String error;

    public ChangePasswordResponse(String responseStr) throws JSONException, IOException {
        JSONObject whole =new JSONObject(responseStr);
        this.error=whole.optString("error",null);
    }
}
