package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelor.android.asynctasks.response.BaseResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One named statistic of a player in a competition season, such as goals or minutes played. The
 * value is kept as text, so a numeric JSON value becomes its string form.
 */
public class Stats extends BaseResponse implements Parcelable, Serializable {

    private String name;
    private String value;

    public Stats(JSONObject jsonObject) {
        // PlayerStats passes null for a non-object element of "stats"; both fields then stay null.
        if (jsonObject != null) {
            name = jsonObject.optString("name", fallbackString);
            value = jsonObject.optString("value", fallbackString);
        }
    }

    public String getName() {
        return name;
    }

    /**
     * A String on purpose: TextView.setText(int) would take a number as a resource id.
     */
    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    protected Stats(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<Stats> CREATOR = new Parcelable.Creator<Stats>() {
        @Override
        public Stats createFromParcel(Parcel source) {
            return new Stats(source);
        }

        @Override
        public Stats[] newArray(int size) {
            return new Stats[size];
        }
    };
}
