/*
 * Builds a player's per-season statistics from a JSON object and lets it pass between Android
 * components as a Parcel. The season id is read with the inherited fallback, and each element of
 * the "stats" array becomes one Stats entry, kept in array order. The Parcel constructor reads
 * back exactly what writeToParcel writes, in the same order: the season id, then the typed list.
 */
package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelor.android.asynctasks.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerStats extends BaseResponse implements Parcelable, Serializable {

    public static final Creator<PlayerStats> CREATOR = new Creator<PlayerStats>() {
        @Override
        public PlayerStats createFromParcel(Parcel source) {
            return new PlayerStats(source);
        }

        @Override
        public PlayerStats[] newArray(int size) {
            return new PlayerStats[size];
        }
    };
    private Integer competitionSeasonId;
    private List<Stats> statsList;

    public PlayerStats(JSONObject jsonObject) {
        competitionSeasonId = jsonObject.optInt("competitionSeasonId", fallbackInt);
        statsList = new ArrayList<>();
        // A missing or non-array "stats" key leaves the list empty but never null, so callers of
        // getStatsList can iterate without a check.
        if (jsonObject.optJSONArray("stats") != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("stats");
            for (int i = 0; i < jsonArray.length(); i++) {
                Stats stats = new Stats(jsonArray.optJSONObject(i));
                statsList.add(stats);
            }
        }
    }

    public Integer getCompetitionSeasonId() {
        return competitionSeasonId;
    }

    public List<Stats> getStatsList() {
        return statsList;
    }

    protected PlayerStats(Parcel in) {
        // readValue pairs with writeValue, so a null season id survives the round trip instead of
        // becoming 0.
        this.competitionSeasonId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.statsList = in.createTypedArrayList(Stats.CREATOR);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.competitionSeasonId);
        dest.writeTypedList(this.statsList);
    }
}
