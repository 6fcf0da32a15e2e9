/*
 * Carries the two team names, a match id and a competition season id, all as strings, so they can
 * be handed between Android components as a Parcel or serialized. Fields are set by the
 * constructor or the setters and read through getters; no value is checked or converted.
 */
package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HeatmapModel implements Parcelable,Serializable{
    /**
     * Package-private fields, so other classes in this package can also read and write them
     * directly.
     */
    String homeTeam;
    String awayTeam;
    String matchId;
    String competitionSeasonId;

    public HeatmapModel(String homeTeam, String awayTeam, String matchId, String competitionSeasonId) {
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.matchId = matchId;
        this.competitionSeasonId = competitionSeasonId;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getCompetitionSeasonId() {
        return competitionSeasonId;
    }

    public void setCompetitionSeasonId(String competitionSeasonId) {
        this.competitionSeasonId = competitionSeasonId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written in a fixed order that the Parcel constructor reads back one by one;
        // writeString accepts null and readString returns it as null.
        dest.writeString(this.homeTeam);
        dest.writeString(this.awayTeam);
        dest.writeString(this.matchId);
        dest.writeString(this.competitionSeasonId);
    }

    protected HeatmapModel(Parcel in) {
        this.homeTeam = in.readString();
        this.awayTeam = in.readString();
        this.matchId = in.readString();
        this.competitionSeasonId = in.readString();
    }

    public static final Creator<HeatmapModel> CREATOR = new Creator<HeatmapModel>() {
        @Override
        public HeatmapModel createFromParcel(Parcel source) {
            return new HeatmapModel(source);
        }

        @Override
        public HeatmapModel[] newArray(int size) {
            return new HeatmapModel[size];
        }
    };
}
