/*
 * Parses one store from JSON into six strings, including its coordinates as text, exposes them
 * through getters and carries them through a Parcel. A null JSONObject yields a Store whose fields
 * are all null, and that Store still parcels.
 */
package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelor.android.asynctasks.response.BaseResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One club store. lat and lon are kept as text; StoreDetailActivity turns them into numbers with
 * Double.valueOf.
 */
public class Store extends BaseResponse implements Parcelable, Serializable {

    private String name;
    private String city;
    private String address;
    private String phone;
    private String lat;
    private String lon;

    public Store(JSONObject jsonObject) {
        // A non-object element of "storeList" arrives as null; every field then stays null.
        if (jsonObject != null) {
            // optString returns fallbackString for an absent key and the string form of a
            // non-string value, such as a phone given as a number.
            name = jsonObject.optString("name", fallbackString);
            city = jsonObject.optString("city", fallbackString);
            address = jsonObject.optString("address", fallbackString);
            phone = jsonObject.optString("phone", fallbackString);
            // A numeric JSON coordinate such as 41.5 is stored as "41.5", which parses back to the
            // same number.
            lat = jsonObject.optString("lat", fallbackString);
            lon = jsonObject.optString("lon", fallbackString);
        }
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The protected Parcel constructor reads these six strings in this exact order. Swapping
        // two writes here, such as lat and lon, would not fail but would exchange their values on
        // the receiving side.
        dest.writeString(this.name);
        dest.writeString(this.city);
        dest.writeString(this.address);
        dest.writeString(this.phone);
        dest.writeString(this.lat);
        dest.writeString(this.lon);
    }

    protected Store(Parcel in) {
        this.name = in.readString();
        this.city = in.readString();
        this.address = in.readString();
        this.phone = in.readString();
        this.lat = in.readString();
        this.lon = in.readString();
    }

    /**
     * Parcel uses CREATOR to rebuild a Store, both on its own and inside typed lists.
     */
    public static final Parcelable.Creator<Store> CREATOR = new Parcelable.Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel source) {
            return new Store(source);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };
}
