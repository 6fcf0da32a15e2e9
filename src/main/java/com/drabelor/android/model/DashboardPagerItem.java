/*
 * Wraps a list of matches for one dashboard page so it can be passed as a Parcel. The list is
 * stored by reference, and writeToParcel and the Parcel constructor move it through Match's
 * typed-list support.
 */
package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class DashboardPagerItem implements Parcelable,Serializable{

    private ArrayList<Match> matches;

    public DashboardPagerItem(ArrayList<Match> matches) {
        this.matches = matches;
    }

    public ArrayList<Match> getMatches() {
        return matches;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker and comes back null from createTypedArrayList.
        dest.writeTypedList(this.matches);
    }

    protected DashboardPagerItem(Parcel in) {
        this.matches = in.createTypedArrayList(Match.CREATOR);
    }

    public static final Creator<DashboardPagerItem> CREATOR = new Creator<DashboardPagerItem>() {
        @Override
        public DashboardPagerItem createFromParcel(Parcel source) {
            return new DashboardPagerItem(source);
        }

        @Override
        public DashboardPagerItem[] newArray(int size) {
            return new DashboardPagerItem[size];
        }
    };
}
