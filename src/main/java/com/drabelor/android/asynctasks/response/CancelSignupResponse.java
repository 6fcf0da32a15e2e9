/*
 * Wraps a JSON reply and exposes just its top-level "error" string; a reply without that key
 * leaves error null.
 */
package com.drabelor.android.asynctasks.response;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelSignupResponse extends BaseResponse {
    public String error;

    public CancelSignupResponse(String responseStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseStr);
        error = jsonObject.optString("error", null);
    }

}
