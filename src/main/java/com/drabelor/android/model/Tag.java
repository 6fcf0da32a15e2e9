package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelor.android.asynctasks.response.BaseResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One tag of a News item. Nothing reads a tag's fields; they are kept for parcelling and for
 * News.toString.
 */
public class Tag extends BaseResponse implements Parcelable, Serializable {

    private Integer id;
    private String name;

    public Tag(JSONObject jsonObject) {
        // News passes null for a non-object element of "tags"; every field then stays null.
        if (jsonObject != null) {
            id = jsonObject.optInt("id", fallbackInt);
            name = jsonObject.optString("name", fallbackString);
        }
    }

    @Override
    public String toString() {
        return "Tag{" +
                "id=" + id +
                ", name='" + name + '\'' +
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
    }

    protected Tag(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
