/*
 * Assembles one match's details from a JSON object, covering scores, formations, round data,
 * venue, the two MatchTeam objects and a list of Event objects, and passes them between components
 * as a Parcelable. The JSON constructor does nothing for a null object, which leaves every field
 * null. writeToParcel and the Parcel constructor must list fields in the same order, ending with
 * the inherited exception field. Boxed numbers go through writeValue and readValue, so nulls
 * survive the Parcel.
 */
package com.drabelor.android.model.Teams;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.model.Event;
import com.drabelor.android.model.Round;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchDetail extends BaseResponse  implements Parcelable,Serializable {

    private Integer id;
    private Long startDatetime;
    private Long lastModified;
    private String matchType;
    private Integer awayTeamScored;
    private Integer awayTeamFormationUsed;
    private Integer homeTeamScored;
    private Integer homeTeamFormationUsed;
    private String groupName;
    private Integer roundNumber;
    private String roundType;
    private Round round;
    private String venueName;
    private String venueCity;
    private MatchTeam awayTeamDetails;
    private MatchTeam homeTeamDetails;
    private ArrayList<Event> eventList;

    public MatchDetail (JSONObject jsonObject) {

        if (jsonObject != null) {
            // Keys with no explicit fallback use the org.json defaults, so a missing id, time or
            // round number becomes 0.
            id = jsonObject.optInt("id");
            startDatetime = jsonObject.optLong("startDatetime");
            lastModified = jsonObject.optLong("lastModified");
            matchType = jsonObject.optString("matchType");
            // A missing or non-numeric score or formation becomes 61 instead of the optInt default
            // of 0, and the getters return 61 for such a match.
            awayTeamScored = jsonObject.optInt("awayTeamScored",61);
            awayTeamFormationUsed = jsonObject.optInt("awayTeamFormationUsed",61);
            homeTeamScored = jsonObject.optInt("homeTeamScored" , 61);
            homeTeamFormationUsed = jsonObject.optInt("homeTeamFormationUsed",61);
            groupName = jsonObject.optString("groupName");
            roundNumber = jsonObject.optInt("roundNumber");
            roundType = jsonObject.optString("roundType");
            // optJSONObject returns null for a missing or non-object "round", and that null goes
            // straight to the Round constructor; the same holds for "awayTeam" and "homeTeam"
            // below.
            round = new Round(jsonObject.optJSONObject("round"));
            venueName = jsonObject.optString("venueName");
            venueCity = jsonObject.optString("venueCity");
            awayTeamDetails = new MatchTeam(jsonObject.optJSONObject("awayTeam"));
            homeTeamDetails = new MatchTeam(jsonObject.optJSONObject("homeTeam"));
            // The list is created before the array check, so a match without "events" gets an
            // empty list rather than null, provided the JSON object itself was non-null.
            eventList = new ArrayList<>();
            if(jsonObject.optJSONArray("events") != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("events");

                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element goes to the Event constructor as given; a non-object element
                    // arrives there as null.
                    Event event = new Event(jsonArray.optJSONObject(i));
                    eventList.add(event);
                }
            }
        }
    }

    public Integer getId() {
        return id;
    }

    public Long getStartDatetime() {
        return startDatetime;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public String getMatchType() {
        return matchType;
    }

    public Integer getAwayTeamScored() {
        return awayTeamScored;
    }

    public Integer getAwayTeamFormationUsed() {
        return awayTeamFormationUsed;
    }

    public Integer getHomeTeamScored() {
        return homeTeamScored;
    }

    public Integer getHomeTeamFormationUsed() {
        return homeTeamFormationUsed;
    }

    public String getGroupName() {
        return groupName;
    }

    public Integer getRoundNumber() {
        return roundNumber;
    }

    public String getRoundType() {
        return roundType;
    }

    public Round getRound() {
        return round;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getVenueCity() {
        return venueCity;
    }

    public MatchTeam getAwayTeamDetails() {
        return awayTeamDetails;
    }

    public MatchTeam getHomeTeamDetails() {
        return homeTeamDetails;
    }

    public ArrayList<Event> getEventList() {
        return eventList;
    }

    @Override

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.startDatetime);
        dest.writeValue(this.lastModified);
        dest.writeString(this.matchType);
        dest.writeValue(this.awayTeamScored);
        dest.writeValue(this.awayTeamFormationUsed);
        dest.writeValue(this.homeTeamScored);
        dest.writeValue(this.homeTeamFormationUsed);
        dest.writeString(this.groupName);
        dest.writeValue(this.roundNumber);
        dest.writeString(this.roundType);
        // writeParcelable stores the nested object's class name, so readParcelable can find its
        // CREATOR through the class loader supplied on read.
        dest.writeParcelable(this.round, flags);
        dest.writeString(this.venueName);
        dest.writeString(this.venueCity);
        dest.writeParcelable(this.awayTeamDetails, flags);
        dest.writeParcelable(this.homeTeamDetails, flags);
        dest.writeTypedList(this.eventList);
        // Written after all match fields, and the Parcel constructor reads it last, so new fields
        // must go before it on both sides.
        dest.writeSerializable(this.exception);
    }

    protected MatchDetail(Parcel in) {
        // Integer's class loader lets readValue rebuild the boxed type; if the write order
        // changes, a different type lands here and the cast fails.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.startDatetime = (Long) in.readValue(Long.class.getClassLoader());
        this.lastModified = (Long) in.readValue(Long.class.getClassLoader());
        this.matchType = in.readString();
        this.awayTeamScored = (Integer) in.readValue(Integer.class.getClassLoader());
        this.awayTeamFormationUsed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.homeTeamScored = (Integer) in.readValue(Integer.class.getClassLoader());
        this.homeTeamFormationUsed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.groupName = in.readString();
        this.roundNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.roundType = in.readString();
        this.round = in.readParcelable(Round.class.getClassLoader());
        this.venueName = in.readString();
        this.venueCity = in.readString();
        this.awayTeamDetails = in.readParcelable(MatchTeam.class.getClassLoader());
        this.homeTeamDetails = in.readParcelable(MatchTeam.class.getClassLoader());
        this.eventList = in.createTypedArrayList(Event.CREATOR);
        this.exception = (Exception) in.readSerializable();
    }

    public static final Parcelable.Creator<MatchDetail> CREATOR = new Parcelable.Creator<MatchDetail>() {
        @Override
        public MatchDetail createFromParcel(Parcel source) {
            return new MatchDetail(source);
        }

        @Override
        public MatchDetail[] newArray(int size) {
            return new MatchDetail[size];
        }
    };
}
