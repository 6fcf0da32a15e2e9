/*
 * Parses one branch entry from JSON and serves its name and icon to the branch list through the
 * OtherBranch interface and its HTML page through getHtmlContent. All three strings pass through a
 * Parcel, and a null JSONObject leaves them null.
 */
package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.model.Adapter.OtherBranch;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Another branch of the club: its name, an icon URL for the list row and an HTML page for the
 * detail screen.
 */
public class OtherBranchModel extends BaseResponse implements OtherBranch, Parcelable, Serializable {

    private String name;
    private String icon;
    private String htmlContent;

    public OtherBranchModel(JSONObject jsonObject) {
        // A non-object element of "otherBranches" arrives as null; every field then stays null.
        if (jsonObject != null) {
            // A missing key yields fallbackString, and a non-string value, such as a number, is
            // kept in its string form.
            name = jsonObject.optString("name", fallbackString);
            icon = jsonObject.optString("icon", fallbackString);
            htmlContent = jsonObject.optString("htmlContent", fallbackString);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString keeps nulls, and the protected Parcel constructor reads the three strings
        // back in this same order. Reordering either side would swap name, icon and htmlContent
        // without any error.
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.htmlContent);
    }

    protected OtherBranchModel(Parcel in) {
        this.name = in.readString();
        this.icon = in.readString();
        this.htmlContent = in.readString();
    }

    /**
     * Parcel looks up CREATOR to rebuild an OtherBranchModel, including inside typed lists read
     * with createTypedArrayList.
     */
    public static final Parcelable.Creator<OtherBranchModel> CREATOR = new Parcelable.Creator<OtherBranchModel>() {
        @Override
        public OtherBranchModel createFromParcel(Parcel source) {
            return new OtherBranchModel(source);
        }

        @Override
        public OtherBranchModel[] newArray(int size) {
            return new OtherBranchModel[size];
        }
    };
}
