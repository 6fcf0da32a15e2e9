/*
 * Phone record built either from a JSON object, with absent fields taking the inherited
 * fallbackString, or from a Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order (number, areaCode, countryCode, verified), because the stream carries no field
 * names.
 */
package com.drabelor.android.model.User;

import android.os.Parcelable;

import com.drabelor.android.asynctasks.response.BaseResponse;

import java.io.Serializable;

import org.json.JSONObject;

public class GSPhone extends BaseResponse implements Parcelable,Serializable {

    public GSPhone(JSONObject jsonObject) {
        this.verified = jsonObject.optBoolean("verified", false);
        this.number = jsonObject.optString("number", fallbackString);
        this.areaCode = jsonObject.optString("areaCode", fallbackString);
        this.countryCode = jsonObject.optString("countryCode", fallbackString);
    }

    public String number;
    public String areaCode;
    public String countryCode;
    public Boolean verified;

    protected GSPhone(android.os.Parcel in) {
        number = in.readString();
        areaCode = in.readString();
        countryCode = in.readString();
        byte verifiedVal = in.readByte();
        // Byte 0 restores null, 1 restores true, and any other value (writeToParcel uses 2)
        // restores false.
        verified = verifiedVal == 0x00 ? null : verifiedVal == 0x01;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(areaCode);
        dest.writeString(countryCode);
        // The Boolean is written as a three-state byte so that a null verified survives the round
        // trip; the JSON constructor itself never produces null.
        dest.writeByte((byte) (verified == null ? 0x00 : verified ? 0x01 : 0x02));
    }

    @SuppressWarnings("unused")
    public static final Creator<GSPhone> CREATOR = new Creator<GSPhone>() {
        @Override
        public GSPhone createFromParcel(android.os.Parcel in) {
            return new GSPhone(in);
        }

        @Override
        public GSPhone[] newArray(int size) {
            return new GSPhone[size];
        }
    };
}
