/*
 * Parses one match event from JSON into eight nullable fields, exposes them through getters, and
 * writes them to and reads them from a Parcel. An event built from a null JSONObject still
 * parcels, because writeValue and writeString both accept null.
 */
package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelor.android.asynctasks.response.BaseResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One match event. eventType is a GSHelpers.EventType name (Goal, Booking or Substitution);
 * cardType is "Y" or "R" for bookings. Which player ids are set depends on the type: playerId and
 * assistedPlayerId for goals, playerId for bookings, inPlayerId and outPlayerId for substitutions.
 */
public class Event extends BaseResponse implements Parcelable, Serializable {

    /**
     * The fields are boxed Integers, so they can hold null after a null JSONObject, and writeValue
     * and readValue carry that null through a Parcel, which writeInt could not.
     */
    private Integer teamId;
    private String eventType;
    private Integer playerId;
    private Integer assistedPlayerId;
    private Integer inPlayerId;
    private Integer outPlayerId;
    private Integer matchMinute;
    private String cardType;

    public Event(JSONObject jsonObject) {
        // Match and MatchDetail pass null for a non-object element of "events"; every field then
        // stays null.
        if (jsonObject != null) {
            // optInt converts a numeric string such as "12" to 12 and otherwise returns
            // fallbackInt. The result is autoboxed, so after this branch none of the Integer
            // fields is null.
            teamId = jsonObject.optInt("teamId", fallbackInt);
            eventType = jsonObject.optString("eventType", fallbackString);
            // All four player id keys are read whatever the eventType is, so an id that does not
            // apply to this type holds whatever the JSON has, or fallbackInt when its key is
            // absent.
            playerId = jsonObject.optInt("playerId", fallbackInt);
            assistedPlayerId = jsonObject.optInt("assistedPlayerId", fallbackInt);
            inPlayerId = jsonObject.optInt("inPlayerId", fallbackInt);
            outPlayerId = jsonObject.optInt("outPlayerId", fallbackInt);
            matchMinute = jsonObject.optInt("matchMinute", fallbackInt);
            cardType = jsonObject.optString("cardType", fallbackString);
        }
    }

    public Integer getTeamId() {
        return teamId;
    }

    public String getEventType() {
        return eventType;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public Integer getAssistedPlayerId() {
        return assistedPlayerId;
    }

    public Integer getInPlayerId() {
        return inPlayerId;
    }

    public Integer getOutPlayerId() {
        return outPlayerId;
    }

    /**
     * An Integer, because callers format it with %d.
     */
    public Integer getMatchMinute() {
        return matchMinute;
    }

    public String getCardType() {
        return cardType;
    }

    @Override
    public String toString() {
        // Strings are quoted and Integers are not, so a null Integer prints as null and a null
        // String prints as 'null'.
        return "Event{" +
                "teamId=" + teamId +
                ", eventType='" + eventType + '\'' +
                ", playerId=" + playerId +
                ", assistedPlayerId=" + assistedPlayerId +
                ", inPlayerId=" + inPlayerId +
                ", outPlayerId=" + outPlayerId +
                ", matchMinute=" + matchMinute +
                ", cardType='" + cardType + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Integers go through writeValue, which writes a type tag before the value, so a null
        // survives. The Parcel constructor must read them back with readValue at the same
        // positions, and a new field has to be added at the same place on both sides.
        dest.writeValue(this.teamId);
        dest.writeString(this.eventType);
        dest.writeValue(this.playerId);
        dest.writeValue(this.assistedPlayerId);
        dest.writeValue(this.inPlayerId);
        dest.writeValue(this.outPlayerId);
        dest.writeValue(this.matchMinute);
        dest.writeString(this.cardType);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Event(Parcel in) {
        this.teamId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.eventType = in.readString();
        this.playerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.assistedPlayerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.inPlayerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.outPlayerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.matchMinute = (Integer) in.readValue(Integer.class.getClassLoader());
        this.cardType = in.readString();
    }

    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
