/*
 * Parses the round description of a match from JSON into four strings, shows them through getters
 * and toString, and moves them through a Parcel. A Round built from null still parcels, because
 * writeString accepts null.
 */
package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelor.android.asynctasks.response.BaseResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The round a match belongs to. Every field is text: roundType is a GSHelpers.RoundType name, and
 * matchNumber and weekNumber are only shown, so numeric JSON values become their string form.
 */
public class Round extends BaseResponse implements Parcelable, Serializable {

    private String groupName;
    private String matchNumber;
    private String weekNumber;
    private String roundType;

    public Round(JSONObject jsonObject) {
        // MatchDetail passes null when "round" is absent; every field then stays null.
        if (jsonObject != null) {
            // A missing key stores fallbackString for that field, so null appears here only when
            // the JSONObject itself was null.
            groupName = jsonObject.optString("groupName", fallbackString);
            matchNumber = jsonObject.optString("matchNumber", fallbackString);
            weekNumber = jsonObject.optString("weekNumber", fallbackString);
            // roundType is stored as given, with no check that it names a RoundType.
            roundType = jsonObject.optString("roundType", fallbackString);
        }
    }

    public String getGroupName() {
        return groupName;
    }

    public String getMatchNumber() {
        return matchNumber;
    }

    public String getWeekNumber() {
        return weekNumber;
    }

    public String getRoundType() {
        return roundType;
    }

    @Override
    public String toString() {
        // Every field is quoted, so a null field prints as 'null' and cannot be told apart from
        // the text "null".
        return "Round{" +
                "groupName='" + groupName + '\'' +
                ", matchNumber='" + matchNumber + '\'' +
                ", weekNumber='" + weekNumber + '\'' +
                ", roundType='" + roundType + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The protected Parcel constructor reads the four strings back in this order. Because all
        // of them are Strings, a mismatch would not fail but would silently swap values, for
        // example putting matchNumber into weekNumber.
        dest.writeString(this.groupName);
        dest.writeString(this.matchNumber);
        dest.writeString(this.weekNumber);
        dest.writeString(this.roundType);
    }

    protected Round(Parcel in) {
        this.groupName = in.readString();
        this.matchNumber = in.readString();
        this.weekNumber = in.readString();
        this.roundType = in.readString();
    }

    public static final Parcelable.Creator<Round> CREATOR = new Parcelable.Creator<Round>() {
        @Override
        public Round createFromParcel(Parcel source) {
            return new Round(source);
        }

        @Override
        public Round[] newArray(int size) {
            return new Round[size];
        }
    };
}
