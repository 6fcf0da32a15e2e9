package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelor.android.asynctasks.response.BaseResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A push notification channel the user can subscribe to. name selects the label shown (goal,
 * booking, time, subs, news, or the raw name otherwise); channel is the key that is subscribed.
 */
public class PushChannel extends BaseResponse implements Parcelable, Serializable {

    private String name;
    private String channel;

    public PushChannel(JSONObject jsonObject) {
        // A non-object element of "pushChannels" arrives as null; both fields then stay null.
        if (jsonObject != null) {
            name = jsonObject.optString("name", fallbackString);
            channel = jsonObject.optString("channel", fallbackString);
        }
    }

    public String getName() {
        return name;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.channel);
    }

    protected PushChannel(Parcel in) {
        this.name = in.readString();
        this.channel = in.readString();
    }

    public static final Parcelable.Creator<PushChannel> CREATOR = new Parcelable.Creator<PushChannel>() {
        @Override
        public PushChannel createFromParcel(Parcel source) {
            return new PushChannel(source);
        }

        @Override
        public PushChannel[] newArray(int size) {
            return new PushChannel[size];
        }
    };
}
