package com.drabelor.android.model.Teams;

import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.model.Player;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One of the club's teams with its squad, from the login data. LoginResponse keeps teams in a map
 * that it writes with writeSerializable, so Team and Player must stay Serializable.
 *
 * competitionIds holds Integers, so contains(Competition.id) matches by value.
 */
public class Team extends BaseResponse implements Serializable {

    public Integer id;
    public String name;
    // A GSHelpers.TeamType name.
    private String type;
    public List<Integer> competitionIds;
    private ArrayList<Player> players;

    public Team(JSONObject jsonObject) {
        // Both lists are never null: empty when their key is absent or the object is null.
        competitionIds = new ArrayList<>();
        players = new ArrayList<>();
        // A non-object element of "teams" arrives as null; id, name and type then stay null.
        if (jsonObject != null) {
            id = jsonObject.optInt("id", fallbackInt);
            name = jsonObject.optString("name", fallbackString);
            type = jsonObject.optString("type", fallbackString);
            if (jsonObject.optJSONArray("competitionIds") != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("competitionIds");
                for (int i = 0; i < jsonArray.length(); i++) {
                    competitionIds.add(jsonArray.optInt(i, fallbackInt));
                }
            }
            if (jsonObject.optJSONArray("players") != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("players");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Non-object elements are skipped: Player reads its JSON without a null check.
                    JSONObject playerJson = jsonArray.optJSONObject(i);
                    if (playerJson != null) {
                        players.add(new Player(playerJson));
                    }
                }
            }
        }
    }

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }
}
