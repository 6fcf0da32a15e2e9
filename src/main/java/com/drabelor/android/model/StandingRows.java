/*
 * Holds one team's row in a league standings table. For each statistic (played, won, drawn, lost,
 * for, against, points, position) it keeps separate home, away and total counts, along with a
 * start-day position and a group name. Rows come from JSON, from a Parcel, or from the empty
 * constructor followed by setters. writeToParcel and the Parcel constructor walk the fields in one
 * fixed sequence: the team, then the away ints, groupName, the home ints, startDayPosition, and
 * the total ints. compareTo sorts rows by total position.
 */
package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.drabelor.android.model.Teams.MatchTeam;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StandingRows extends BaseModel implements Comparable<StandingRows>, Parcelable, Serializable {

    /**
     * The team is exposed both as this public field and through getTeam and setTeam, which are
     * named differently from the field.
     */
    public MatchTeam matchTeam;
    /**
     * Home, away and total values are stored independently. Nothing here derives a total from home
     * plus away, so each total is only as consistent as its source.
     */
    public int homePoints;
    public int awayPoints;
    public int totalPoints;
    public int homeWon;
    public int awayWon;
    public int totalWon;
    public int homeDrawn;
    public int awayDrawn;
    public int totalDrawn;
    public int homeLost;
    public int awayLost;
    public int totalLost;
    public int homePlayed;
    public int awayPlayed;
    public int totalPlayed;
    public int homeFor;
    public int awayFor;
    public int totalFor;
    public int homeAgainst;
    public int awayAgainst;
    public int totalAgainst;
    /**
     * Only totalPosition is used for ordering in compareTo. The home and away positions are just
     * carried along.
     */
    public int homePosition;
    public int awayPosition;
    public int totalPosition;
    public int startDayPosition;
    public String groupName;

    /**
     * Each optInt call yields 0 when its key is missing, so a partial JSON row gives zeros for the
     * absent statistics rather than failing.
     */
    public StandingRows(JSONObject jsonObject) throws JSONException {
        // A missing or non-object "team" makes optJSONObject return null, and that null is handed
        // to MatchTeam as is.
        matchTeam = new MatchTeam(jsonObject.optJSONObject("team"));
        awayAgainst = jsonObject.optInt("awayAgainst");
        awayDrawn = jsonObject.optInt("awayDrawn");
        awayFor = jsonObject.optInt("awayFor");
        awayLost = jsonObject.optInt("awayLost");
        awayPlayed = jsonObject.optInt("awayPlayed");
        awayPoints = jsonObject.optInt("awayPoints");
        awayPosition = jsonObject.optInt("awayPosition");
        awayWon = jsonObject.optInt("awayWon");
        // optString returns an empty string for a missing key, so groupName is never null after
        // this constructor.
        groupName = jsonObject.optString("groupName");
        homeAgainst = jsonObject.optInt("homeAgainst");
        homeDrawn = jsonObject.optInt("homeDrawn");
        homeFor = jsonObject.optInt("homeFor");
        homeLost = jsonObject.optInt("homeLost");
        homePlayed = jsonObject.optInt("homePlayed");
        homePoints = jsonObject.optInt("homePoints");
        homePosition = jsonObject.optInt("homePosition");
        homeWon = jsonObject.optInt("homeWon");
        startDayPosition = jsonObject.optInt("startDayPosition");
        totalAgainst = jsonObject.optInt("totalAgainst");
        totalDrawn = jsonObject.optInt("totalDrawn");
        totalFor = jsonObject.optInt("totalFor");
        totalLost = jsonObject.optInt("totalLost");
        totalPlayed = jsonObject.optInt("totalPlayed");
        totalPoints = jsonObject.optInt("totalPoints");
        totalPosition = jsonObject.optInt("totalPosition");
        totalWon = jsonObject.optInt("totalWon");
    }

    /**
     * Reads must follow writeToParcel slot for slot. Every field except the team and the group is
     * a bare int, so swapping two lines shifts values instead of failing. For example, if the
     * awayDrawn and awayFor reads were swapped, a row with 3 drawn and 10 for would come back as
     * 10 drawn and 3 for.
     */
    protected StandingRows(Parcel in) {
        // The MatchTeam class loader is passed so that readParcelable can resolve the team class
        // it recorded.
        matchTeam = in.readParcelable(MatchTeam.class.getClassLoader());
        awayAgainst = in.readInt();
        awayDrawn = in.readInt();
        awayFor = in.readInt();
        awayLost = in.readInt();
        awayPlayed = in.readInt();
        awayPoints = in.readInt();
        awayPosition = in.readInt();
        awayWon = in.readInt();
        // groupName sits between the away and home ints, mirroring its position in writeToParcel.
        groupName = in.readString();
        homeAgainst = in.readInt();
        homeDrawn = in.readInt();
        homeFor = in.readInt();
        homeLost = in.readInt();
        homePlayed = in.readInt();
        homePoints = in.readInt();
        homePosition = in.readInt();
        homeWon = in.readInt();
        startDayPosition = in.readInt();
        totalAgainst = in.readInt();
        totalDrawn = in.readInt();
        totalFor = in.readInt();
        totalLost = in.readInt();
        totalPlayed = in.readInt();
        totalPoints = in.readInt();
        totalPosition = in.readInt();
        totalWon = in.readInt();
    }

    /**
     * Leaves every int at 0 and both the team and the group name null, for callers that fill the
     * row through setters.
     */
    public StandingRows() {

    }

    /**
     * Required by the Parcelable contract. It rebuilds each row through the Parcel constructor.
     */
    public static final Creator<StandingRows> CREATOR = new Creator<StandingRows>() {
        @Override
        public StandingRows createFromParcel(Parcel in) {
            return new StandingRows(in);
        }

        @Override
        public StandingRows[] newArray(int size) {
            return new StandingRows[size];
        }
    };


    public MatchTeam getTeam() {
        return matchTeam;
    }

    public void setTeam(MatchTeam matchTeam) {
        this.matchTeam = matchTeam;
    }

    public int getAwayAgainst() {
        return awayAgainst;
    }

    /**
     * The setters assign directly without checks. Negative or contradictory values, such as
     * totalWon larger than totalPlayed, are accepted as given.
     */
    public void setAwayAgainst(int awayAgainst) {
        this.awayAgainst = awayAgainst;
    }

    public int getAwayDrawn() {
        return awayDrawn;
    }

    public void setAwayDrawn(int awayDrawn) {
        this.awayDrawn = awayDrawn;
    }

    public int getAwayFor() {
        return awayFor;
    }

    public void setAwayFor(int awayFor) {
        this.awayFor = awayFor;
    }

    public int getAwayLost() {
        return awayLost;
    }

    public void setAwayLost(int awayLost) {
        this.awayLost = awayLost;
    }

    public int getAwayPlayed() {
        return awayPlayed;
    }

    public void setAwayPlayed(int awayPlayed) {
        this.awayPlayed = awayPlayed;
    }

    public int getAwayPoints() {
        return awayPoints;
    }

    public void setAwayPoints(int awayPoints) {
        this.awayPoints = awayPoints;
    }

    public int getAwayPosition() {
        return awayPosition;
    }

    public void setAwayPosition(int awayPosition) {
        this.awayPosition = awayPosition;
    }

    public int getAwayWon() {
        return awayWon;
    }

    public void setAwayWon(int awayWon) {
        this.awayWon = awayWon;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getHomeAgainst() {
        return homeAgainst;
    }

    public void setHomeAgainst(int homeAgainst) {
        this.homeAgainst = homeAgainst;
    }

    public int getHomeDrawn() {
        return homeDrawn;
    }

    public void setHomeDrawn(int homeDrawn) {
        this.homeDrawn = homeDrawn;
    }

    public int getHomeFor() {
        return homeFor;
    }

    public void setHomeFor(int homeFor) {
        this.homeFor = homeFor;
    }

    public int getHomeLost() {
        return homeLost;
    }

    public void setHomeLost(int homeLost) {
        this.homeLost = homeLost;
    }

    public int getHomePlayed() {
        return homePlayed;
    }

    public void setHomePlayed(int homePlayed) {
        this.homePlayed = homePlayed;
    }

    public int getHomePoints() {
        return homePoints;
    }

    public void setHomePoints(int homePoints) {
        this.homePoints = homePoints;
    }

    public int getHomePosition() {
        return homePosition;
    }

    public void setHomePosition(int homePosition) {
        this.homePosition = homePosition;
    }

    public int getHomeWon() {
        return homeWon;
    }

    public void setHomeWon(int homeWon) {
        this.homeWon = homeWon;
    }

    public int getStartDayPosition() {
        return startDayPosition;
    }

    public void setStartDayPosition(int startDayPosition) {
        this.startDayPosition = startDayPosition;
    }

    public int getTotalAgainst() {
        return totalAgainst;
    }

    public void setTotalAgainst(int totalAgainst) {
        this.totalAgainst = totalAgainst;
    }

    public int getTotalDrawn() {
        return totalDrawn;
    }

    public void setTotalDrawn(int totalDrawn) {
        this.totalDrawn = totalDrawn;
    }

    public int getTotalFor() {
        return totalFor;
    }

    public void setTotalFor(int totalFor) {
        this.totalFor = totalFor;
    }

    public int getTotalLost() {
        return totalLost;
    }

    public void setTotalLost(int totalLost) {
        this.totalLost = totalLost;
    }

    public int getTotalPlayed() {
        return totalPlayed;
    }

    public void setTotalPlayed(int totalPlayed) {
        this.totalPlayed = totalPlayed;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public int getTotalPosition() {
        return totalPosition;
    }

    public void setTotalPosition(int totalPosition) {
        this.totalPosition = totalPosition;
    }

    public int getTotalWon() {
        return totalWon;
    }

    public void setTotalWon(int totalWon) {
        this.totalWon = totalWon;
    }

    /**
     * Orders rows by ascending total position, so position 1 sorts before position 4. Equal
     * positions return 0, so a stable sort keeps their incoming order. Explicit comparisons avoid
     * the int overflow that subtracting positions could cause.
     */
    @Override
    public int compareTo(@NonNull StandingRows o) {
        if (this.getTotalPosition() < o.getTotalPosition()) return -1;
        else if (this.getTotalPosition() == o.getTotalPosition()) return 0;
        else return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the Parcel layout, so any field added or moved must change the
     * Parcel constructor the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null team is written as a null marker and comes back as null from readParcelable.
        dest.writeParcelable(this.matchTeam, flags);
        dest.writeInt(this.awayAgainst);
        dest.writeInt(this.awayDrawn);
        dest.writeInt(this.awayFor);
        dest.writeInt(this.awayLost);
        dest.writeInt(this.awayPlayed);
        dest.writeInt(this.awayPoints);
        dest.writeInt(this.awayPosition);
        dest.writeInt(this.awayWon);
        // writeString keeps a null group name as null, which can occur for rows built with the
        // empty constructor.
        dest.writeString(this.groupName);
        dest.writeInt(this.homeAgainst);
        dest.writeInt(this.homeDrawn);
        dest.writeInt(this.homeFor);
        dest.writeInt(this.homeLost);
        dest.writeInt(this.homePlayed);
        dest.writeInt(this.homePoints);
        dest.writeInt(this.homePosition);
        dest.writeInt(this.homeWon);
        dest.writeInt(this.startDayPosition);
        dest.writeInt(this.totalAgainst);
        dest.writeInt(this.totalDrawn);
        dest.writeInt(this.totalFor);
        dest.writeInt(this.totalLost);
        dest.writeInt(this.totalPlayed);
        dest.writeInt(this.totalPoints);
        dest.writeInt(this.totalPosition);
        dest.writeInt(this.totalWon);
    }
}
