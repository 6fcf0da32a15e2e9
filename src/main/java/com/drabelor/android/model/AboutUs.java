/*
 * Holds one HTML string read from a JSON response and carries it between Android components
 * through a Parcel, where the protected constructor reads back the single string that
 * writeToParcel wrote.
 */
package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelor.android.asynctasks.response.BaseResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The club's "about us" page, held as HTML in the public htmlContent field.
 */
public class AboutUs extends BaseResponse implements Parcelable, Serializable {

    public String htmlContent;

    public AboutUs(JSONObject jsonObject) {
        // The JSONObject must be non-null. A missing "htmlContent" key yields fallbackString, and
        // a non-string value is stored in its string form.
        htmlContent = jsonObject.optString("htmlContent", fallbackString);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.htmlContent);
    }

    protected AboutUs(Parcel in) {
        // Reads the one string that writeToParcel wrote, and a null htmlContent comes back as
        // null.
        this.htmlContent = in.readString();
    }

    public static final Parcelable.Creator<AboutUs> CREATOR = new Parcelable.Creator<AboutUs>() {
        @Override
        public AboutUs createFromParcel(Parcel source) {
            return new AboutUs(source);
        }

        @Override
        public AboutUs[] newArray(int size) {
            return new AboutUs[size];
        }
    };
}
