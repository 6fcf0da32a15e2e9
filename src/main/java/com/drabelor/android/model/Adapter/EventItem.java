/*
 * Holds one match-event row (player name, minute text, an icon value and a home/away flag) and
 * moves it between Android components through a Parcel or Java serialization. The public
 * constructor fills all four fields. writeToParcel and the Parcel constructor must handle them in
 * the same order, and the framework calls CREATOR to rebuild instances.
 */
package com.drabelor.android.model.Adapter;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EventItem implements Serializable, Parcelable {

    private String playerName;
    private String minutes;
    /**
     * Boxed so it can hold null; writeValue and readValue carry that null through a Parcel, which
     * writeInt could not.
     */
    private Integer icon;
    private boolean isHome;

    public EventItem (String playerName,String minutes,Integer icon,boolean isHome){

        this.playerName = playerName;
        this.minutes = minutes;
        this.icon = icon;
        this.isHome = isHome;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public boolean isHome() {
        return isHome;
    }

    public void setHome(boolean home) {
        isHome = home;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.playerName);
        dest.writeString(this.minutes);
        dest.writeValue(this.icon);
        // The flag is stored as a single byte, with true written as 1; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isHome ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; swapping the two writeString
     * calls would silently swap playerName and minutes.
     */
    protected EventItem(Parcel in) {
        this.playerName = in.readString();
        this.minutes = in.readString();
        this.icon = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isHome = in.readByte() != 0;
    }

    public static final Parcelable.Creator<EventItem> CREATOR = new Parcelable.Creator<EventItem>() {
        @Override
        public EventItem createFromParcel(Parcel source) {
            return new EventItem(source);
        }

        @Override
        public EventItem[] newArray(int size) {
            return new EventItem[size];
        }
    };
}
