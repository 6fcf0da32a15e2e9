/*
 * Turns a top-level "playerStatsListResponse" value, which is an array itself rather than a
 * wrapper object, into PlayerStats models; the list is always non-null and empty when the key is
 * missing or not an array.
 */
package com.drabelor.android.asynctasks.response;

import com.drabelor.android.model.PlayerStats;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerStatsListResponse extends BaseResponse {
    public ArrayList<PlayerStats> playerStatsList;

    public PlayerStatsListResponse(String responseStr) throws JSONException, IOException {

        JSONObject jsonObject = new JSONObject(responseStr);
        playerStatsList = new ArrayList<>();
        if (jsonObject.optJSONArray("playerStatsListResponse") != null) {
            JSONArray playerStatsListJSON = jsonObject.optJSONArray("playerStatsListResponse");
            for (int i = 0; i < playerStatsListJSON.length(); i++) {
                // getJSONObject throws JSONException on a non-object element, aborting the parse.
                PlayerStats playerStats = new PlayerStats(playerStatsListJSON.getJSONObject(i));
                playerStatsList.add(playerStats);
            }
        }
    }
}
