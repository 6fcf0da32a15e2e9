/*
 * User record with name, surname, email strings and GSPhone entries, built from a JSON object or
 * from a Parcel. Each phones element goes through GSPhone's JSON constructor, and parcelling
 * delegates to GSPhone.CREATOR, so the two classes round-trip together. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them.
 */
package com.drabelor.android.model.User;

import android.os.Parcelable;

import com.drabelor.android.asynctasks.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GSUser extends BaseResponse implements Parcelable,Serializable {

    public GSUser(JSONObject jsonObject) {
        this.name = jsonObject.optString("name", fallbackString);
        this.surname = jsonObject.optString("surname", fallbackString);

        // emails stays null, not empty, when the key is missing or is not a JSON array; an empty
        // array gives an empty list.
        if(jsonObject.optJSONArray("emails")!=null) {
            JSONArray emailsJson = jsonObject.optJSONArray("emails");
            emails = new ArrayList<>();
            for (int j = 0; j < emailsJson.length(); j++) {
                String email = emailsJson.optString(j, fallbackString);

                emails.add(email);
            }
        }

        if(jsonObject.optJSONArray("phones")!=null) {
            JSONArray phonesJson = jsonObject.optJSONArray("phones");
            phones = new ArrayList<>();
            for(int j = 0; j < phonesJson.length(); j++) {
                GSPhone phone = new GSPhone(phonesJson.optJSONObject(j));
                phones.add(phone);
            }
        }
    }

    public ArrayList<String> emails;
    public String name;
    public String surname;
    public ArrayList<GSPhone> phones;

    protected GSUser(android.os.Parcel in) {
        // A null list written by writeStringList or writeTypedList comes back as null here, which
        // keeps the absent-versus-empty difference from the JSON constructor.
        emails = in.createStringArrayList();
        name = in.readString();
        surname = in.readString();
        phones = in.createTypedArrayList(GSPhone.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeStringList(emails);
        dest.writeString(name);
        dest.writeString(surname);
        dest.writeTypedList(phones);
    }

    @SuppressWarnings("unused")
    public static final Creator<GSUser> CREATOR = new Creator<GSUser>() {
        @Override
        public GSUser createFromParcel(android.os.Parcel in) {
            return new GSUser(in);
        }

        @Override
        public GSUser[] newArray(int size) {
            return new GSUser[size];
        }
    };
}
