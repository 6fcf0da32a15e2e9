package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelor.android.asynctasks.response.BaseResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The competition a CompetitionSeason belongs to. The fields are public because callers read them
 * directly as well as through the getters; id is an Integer so that it matches the elements of
 * Team.competitionIds in contains().
 */
public class Competition extends BaseResponse implements Parcelable, Serializable {

    public Integer id;
    public String name;
    // A GSHelpers.TournamentType name; callers pass it to TournamentType.valueOf.
    public String type;

    public Competition(JSONObject o) {
        this.id = o.optInt("id", fallbackInt);
        this.name = o.optString("name", fallbackString);
        this.type = o.optString("type", fallbackString);
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Competition{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Competition(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<Competition> CREATOR = new Parcelable.Creator<Competition>() {
        @Override
        public Competition createFromParcel(Parcel source) {
            return new Competition(source);
        }

        @Override
        public Competition[] newArray(int size) {
            return new Competition[size];
        }
    };
}
