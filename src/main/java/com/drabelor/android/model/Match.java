/*
 * Represents one match parsed from a JSON object, with nested team, round and event objects, and
 * lets matches be sorted by start time and passed through a Parcel. The JSON constructor fills
 * every number and string from the payload or from the fallbacks inherited from BaseResponse. It
 * creates the two teams, the round and the event list only when their keys are present.
 * writeToParcel and the Parcel constructor are a pair that must list fields in the same order.
 * CREATOR is how Android rebuilds a Match, and the other models here rebuild Match lists through
 * it.
 */
package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.model.Teams.MatchTeam;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Match extends BaseResponse implements Comparable<Match>, Parcelable, Serializable{

    /**
     * Getters sit above the field declarations; they return the stored references, so the events
     * list handed out is the same list this object holds.
     */
    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public Long getStartDatetime() {
        return startDatetime;
    }

    public MatchTeam getAwayTeam() {
        return awayTeam;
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

    public String getVenueName() {
        return venueName;
    }

    public String getGroupName() {
        return groupName;
    }

    public Integer getHomeTeamFormationUsed() {
        return homeTeamFormationUsed;
    }

    public Integer getRoundNumber() {
        return roundNumber;
    }

    public Round getRound() {
        return round;
    }

    public MatchTeam getHomeTeam() {
        return homeTeam;
    }

    public Integer getId() {
        return id;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public String getRoundType() {
        return roundType;
    }

    public ArrayList<Event> getEvents(){
        return events;
    }

    public String getVenueCity(){
        return venueCity;
    }

    public String getTicketLink(){
        return ticketLink;
    }

    /**
     * Numbers are boxed and may be null. The JSON constructor always assigns them from primitive
     * optInt or optLong results, so nulls arise only through the Parcel constructor when the
     * writer recorded null.
     */
    private Integer displayOrder;
    private Long startDatetime;
    private MatchTeam awayTeam;
    private String matchType;
    private Integer awayTeamScored;
    private Integer awayTeamFormationUsed;
    private Integer homeTeamScored;
    private String venueName;
    private String groupName;
    private Integer homeTeamFormationUsed;
    private Integer roundNumber;
    private Round round;
    private MatchTeam homeTeam;
    private Integer id;
    private Long lastModified;
    private String roundType;
    private ArrayList<Event> events;
    private String venueCity;
    private String ticketLink;
    /**
     * Three-state flag: the JSON constructor sets true or false (false when the key is missing),
     * while the Parcel encoding also preserves null.
     */
    private Boolean hideMatchTime;

    public Match(JSONObject o){

        this.displayOrder = o.optInt("displayOrder",fallbackInt);
        // The start time comes from the "matchDate" key, not from a key named after the field.
        this.startDatetime = o.optLong("matchDate",fallbackLong);
        // Nested objects stay null when their key is absent or does not hold a JSON object.
        if(o.optJSONObject("awayTeam") != null){
            this.awayTeam = new MatchTeam(o.optJSONObject("awayTeam"));
        }
        this.matchType = o.optString("matchType",fallbackString);
        // Scores and formations missing from the JSON take the inherited int fallback, so a
        // missing score cannot be told apart from a real value equal to that fallback.
        this.awayTeamScored = o.optInt("awayTeamScored",fallbackInt);
        this.awayTeamFormationUsed = o.optInt("awayTeamFormationUsed",fallbackInt);
        this.homeTeamScored = o.optInt("homeTeamScored",fallbackInt);
        this.venueName = o.optString("venueName",fallbackString);
        this.groupName = o.optString("groupName",fallbackString);
        this.homeTeamFormationUsed = o.optInt("homeTeamFormationUsed",fallbackInt);
        this.roundNumber = o.optInt("roundNumber",fallbackInt);
        if(o.optJSONObject("round") != null){
            this.round = new Round(o.optJSONObject("round"));
        }
        if(o.optJSONObject("homeTeam") != null){
            this.homeTeam= new MatchTeam(o.optJSONObject("homeTeam"));
        }
        this.id = o.optInt("id",fallbackInt);
        this.lastModified = o.optLong("lastModified",fallbackLong);
        this.roundType = o.optString("roundType",fallbackString);
        this.hideMatchTime = o.optBoolean("hideMatchTime",false);
        // Without an "events" array the list stays null rather than empty; each element is passed
        // to Event in array order.
        if(o.optJSONArray("events") != null){
            JSONArray eventsJson = o.optJSONArray("events");
            this.events = new ArrayList<>();
            for(int i=0; i < eventsJson.length(); i++){
                Event event = new Event(eventsJson.optJSONObject(i));
                this.events.add(event);
            }
        }
        this.venueCity = o.optString("venueCity",fallbackString);
        this.ticketLink = o.optString("ticketLink",fallbackString);
    }

    /**
     * Orders matches by ascending start time: with this at 100 and the other at 200, other > this
     * yields -1, so this sorts first. equals is used for the tie check because == on two Long
     * objects compares references.
     */
    @Override
    public int compareTo(@NonNull Match match) {
        return match.getStartDatetime().equals(this.getStartDatetime()) ? 0 : match.getStartDatetime() > this.getStartDatetime() ? -1 : 1;
    }

    /**
     * Mirrors writeToParcel field by field; each boxed number is preceded by a byte where 0 means
     * null and no value follows.
     */
    protected Match(Parcel in) {
        if (in.readByte() == 0) {
            displayOrder = null;
        } else {
            displayOrder = in.readInt();
        }
        if (in.readByte() == 0) {
            startDatetime = null;
        } else {
            startDatetime = in.readLong();
        }
        // Nested parcelables are rebuilt with their own class loader so readParcelable can find
        // their CREATOR.
        awayTeam = in.readParcelable(MatchTeam.class.getClassLoader());
        matchType = in.readString();
        if (in.readByte() == 0) {
            awayTeamScored = null;
        } else {
            awayTeamScored = in.readInt();
        }
        if (in.readByte() == 0) {
            awayTeamFormationUsed = null;
        } else {
            awayTeamFormationUsed = in.readInt();
        }
        if (in.readByte() == 0) {
            homeTeamScored = null;
        } else {
            homeTeamScored = in.readInt();
        }
        venueName = in.readString();
        groupName = in.readString();
        if (in.readByte() == 0) {
            homeTeamFormationUsed = null;
        } else {
            homeTeamFormationUsed = in.readInt();
        }
        if (in.readByte() == 0) {
            roundNumber = null;
        } else {
            roundNumber = in.readInt();
        }
        round = in.readParcelable(Round.class.getClassLoader());
        homeTeam = in.readParcelable(MatchTeam.class.getClassLoader());
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            lastModified = null;
        } else {
            lastModified = in.readLong();
        }
        roundType = in.readString();
        events = in.createTypedArrayList(Event.CREATOR);
        venueCity = in.readString();
        ticketLink= in.readString();
        // Decodes the three-state flag: 0 is null, 1 is true and any other byte (2 as written) is
        // false.
        byte tmpHideMatchTime = in.readByte();
        hideMatchTime = tmpHideMatchTime == 0 ? null : tmpHideMatchTime == 1;
    }

    @Override
    public String toString() {
        // Leaves out displayOrder and hideMatchTime.
        return "Match{" +
                "startDatetime=" + startDatetime +
                ", awayTeam=" + awayTeam +
                ", matchType='" + matchType + '\'' +
                ", awayTeamScored=" + awayTeamScored +
                ", awayTeamFormationUsed=" + awayTeamFormationUsed +
                ", homeTeamScored=" + homeTeamScored +
                ", venueName='" + venueName + '\'' +
                ", groupName='" + groupName + '\'' +
                ", homeTeamFormationUsed=" + homeTeamFormationUsed +
                ", roundNumber=" + roundNumber +
                ", round=" + round +
                ", homeTeam=" + homeTeam +
                ", id=" + id +
                ", lastModified=" + lastModified +
                ", roundType='" + roundType + '\'' +
                ", events=" + events +
                ", venueCity='" + venueCity + '\'' +
                ", ticketLink='" + ticketLink + '\'' +
                '}';
    }

    public Boolean getHideMatchTime(){
        return hideMatchTime;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each nullable number gets a presence byte; for example a null id writes a single 0 and
        // no int, while id 7 writes 1 and then 7.
        if (this.displayOrder == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.displayOrder);
        }
        if (this.startDatetime == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.startDatetime);
        }
        // writeParcelable stores the concrete class name before the object, which is why the
        // reader needs a class loader.
        parcel.writeParcelable(this.awayTeam, flags);
        parcel.writeString(this.matchType);
        if (this.awayTeamScored == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.awayTeamScored);
        }
        if (this.awayTeamFormationUsed == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.awayTeamFormationUsed);
        }
        if (this.homeTeamScored == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.homeTeamScored);
        }
        parcel.writeString(this.venueName);
        parcel.writeString(this.groupName);
        if (this.homeTeamFormationUsed == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.homeTeamFormationUsed);
        }
        if (this.roundNumber == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.roundNumber);
        }
        parcel.writeParcelable(this.round, flags);
        parcel.writeParcelable(this.homeTeam, flags);
        if (this.id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.id);
        }
        if (this.lastModified == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.lastModified);
        }
        parcel.writeString(this.roundType);
        parcel.writeTypedList(this.events);
        parcel.writeString(this.venueCity);
        parcel.writeString(this.ticketLink);
        // Encodes hideMatchTime as 0 for null, 1 for true and 2 for false so the reader can tell
        // null apart from false.
        parcel.writeByte((byte) (this.hideMatchTime == null ? 0 : this.hideMatchTime ? 1 : 2));
    }

    /**
     * Used by DashboardPagerItem and CompetitionSeason through createTypedArrayList to rebuild
     * match lists.
     */
    public static final Parcelable.Creator<Match> CREATOR = new Parcelable.Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            return new Match(in);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };
}
