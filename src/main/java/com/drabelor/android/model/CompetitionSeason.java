/*
 * Holds one season of a competition for a team, built from a JSON object and passed between
 * Android components as a Parcel. The JSON constructor copies scalar fields, using the fallback
 * values inherited from BaseResponse when a key is missing. It builds the nested Competition and
 * the Match list only when those keys hold an object or an array. writeToParcel and the Parcel
 * constructor must keep the same field order, because a Parcel is read by position; CREATOR is the
 * entry Android uses to rebuild instances.
 */
package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelor.android.asynctasks.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionSeason extends BaseResponse implements Parcelable,Serializable {

    /**
     * Public boxed fields: the JSON constructor always fills the Long ones, but null can still
     * come from direct assignment and is carried through the Parcel by a presence byte.
     */
    public Long endDate;
    public String seasonName;
    public int teamId;
    public Competition competition;
    public int id;
    public Long lastModified;
    public String teamType;
    public ArrayList<Match> matches;

    public Long getStartDate() {
        return startDate;
    }

    public Long startDate;

    public CompetitionSeason(JSONObject o) throws JSONException {
        this.endDate = o.optLong("endDate",fallbackLong);
        this.seasonName = o.optString("seasonName",fallbackString);
        this.teamId = o.optInt("teamId",fallbackInt);
        this.id = o.optInt("id",fallbackInt);
        this.lastModified = o.optLong("lastModified",fallbackLong);
        this.teamType = o.optString("teamType",fallbackString);
        this.startDate = o.optLong("startDate",fallbackLong);
        // An absent or non-object "competition" leaves the field null; writeParcelable then writes
        // a null marker that readParcelable turns back into null.
        if(o.optJSONObject("competition") != null) {
            this.competition = new Competition(o.optJSONObject("competition"));
        }
        // Without a "matches" array the list stays null rather than empty, so callers of
        // getMatches must check for null; a present but empty array yields an empty list.
        if(o.optJSONArray("matches") != null){
            JSONArray matchesData = o.optJSONArray("matches");
            this.matches = new ArrayList<Match>();
            for(int i = 0; i < matchesData.length(); i++) {
                JSONObject matchJson = matchesData.optJSONObject(i);
                Match match = new Match(matchJson);
                this.matches.add(match);
            }
        }

    }

    public Long getEndDate() {
        return endDate;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public int getTeamId() {
        return teamId;
    }

    public Competition getCompetition() {
        return competition;
    }

    public int getId() {
        return id;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public String getTeamType() {
        return teamType;
    }

    public ArrayList<Match> getMatches(){
        return matches;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each nullable Long is written as a flag byte (0 = null, 1 = a value follows) so the
        // reader knows whether to consume a long; for example a null endDate writes one byte 0 and
        // no long.
        if (this.endDate == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.endDate);
        }
        parcel.writeString(this.seasonName);
        parcel.writeInt(this.teamId);
        parcel.writeParcelable(this.competition,flags);
        parcel.writeInt(this.id);
        if (this.lastModified == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.lastModified);
        }
        parcel.writeString(this.teamType);
        if (this.startDate == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.startDate);
        }

        parcel.writeTypedList(this.matches);
    }

    protected CompetitionSeason(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them; reordering either side
        // shifts every later read.
        if (in.readByte() == 0) {
            endDate = null;
        } else {
            endDate = in.readLong();
        }
        seasonName = in.readString();
        teamId = in.readInt();
        competition = in.readParcelable(Competition.class.getClassLoader());
        id = in.readInt();
        if (in.readByte() == 0) {
            lastModified = null;
        } else {
            lastModified = in.readLong();
        }
        teamType = in.readString();
        if (in.readByte() == 0) {
            startDate = null;
        } else {
            startDate = in.readLong();
        }

        matches = in.createTypedArrayList(Match.CREATOR);
    }

    public static final Parcelable.Creator<CompetitionSeason> CREATOR = new Parcelable.Creator<CompetitionSeason>() {
        @Override
        public CompetitionSeason createFromParcel(Parcel in) {
            return new CompetitionSeason(in);
        }

        @Override
        public CompetitionSeason[] newArray(int size) {
            return new CompetitionSeason[size];
        }
    };
}
