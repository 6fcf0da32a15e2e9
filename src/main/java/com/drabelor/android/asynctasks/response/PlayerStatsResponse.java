/*
 * Only checks that the reply parses as a JSON object, throwing JSONException if not; nothing from
 * it is kept.
 */
package com.drabelor.android.asynctasks.response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerStatsResponse extends BaseResponse {
    public PlayerStatsResponse(String responseStr) throws JSONException, IOException {
        JSONObject jsonObject = new JSONObject(responseStr);
    }
}
