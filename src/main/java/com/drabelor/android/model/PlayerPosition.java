/*
 * Holds one player's place in a formation, read from a JSON object, and supports ordering by
 * formation place and passing through a Parcel. The JSON constructor fills each field from its key
 * or from the inherited fallback. compareTo sorts by formationPlace, and writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.drabelor.android.asynctasks.response.BaseResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Comparable is implemented raw, so compareTo takes Object and casts it to PlayerPosition.
 */
public class PlayerPosition  extends BaseResponse implements Comparable, Parcelable,Serializable {
    /**
     * Public fields, so callers may also assign them directly; the JSON constructor always sets
     * the boxed numbers from primitive optInt results.
     */
    public Integer formationPlace;
    public String playerName;
    public Integer playerId;
    public Integer playerJerseyNum;
    public String positionType;

    public PlayerPosition(JSONObject o) {
        this.formationPlace = o.optInt("formationPlace",fallbackInt);
        this.playerName = o.optString("playerName",fallbackString);
        this.playerId = o.optInt("playerId",fallbackInt);
        this.playerJerseyNum = o.optInt("playerJerseyNum",fallbackInt);
        this.positionType = o.optString("positionType",fallbackString);
    }

    public Integer getFormationPlace() {
        return formationPlace;
    }

    public String getPlayerName() {
        return playerName;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public Integer getPlayerJerseyNum() {
        return playerJerseyNum;
    }

    public String getPositionType() {
        return positionType;
    }

    /**
     * Returns the difference of the formation places, so a lower place sorts first: places 2 and 5
     * give -3.
     */
    @Override
    public int compareTo(@NonNull Object another) {
        return this.getFormationPlace() - ((PlayerPosition)another).getFormationPlace();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A presence byte precedes each boxed number (0 = null, 1 = a value follows); for example
        // a null playerId writes one 0 byte and no int. Strings rely on writeString's own null
        // handling.
        if (this.formationPlace == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.formationPlace);
        }
        parcel.writeString(this.playerName);
        if (this.playerId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.playerId);
        }
        if (this.playerJerseyNum == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.playerJerseyNum);
        }
        parcel.writeString(this.positionType);
    }

    /**
     * Reads in the same order writeToParcel writes: formationPlace, playerName, playerId,
     * playerJerseyNum, positionType.
     */
    protected PlayerPosition(Parcel in) {
        if (in.readByte() == 0) {
            formationPlace = null;
        } else {
            formationPlace = in.readInt();
        }
        playerName = in.readString();
        if (in.readByte() == 0) {
            playerId = null;
        } else {
            playerId = in.readInt();
        }
        if (in.readByte() == 0) {
            playerJerseyNum = null;
        } else {
            playerJerseyNum = in.readInt();
        }
        positionType = in.readString();
    }

    public static final Parcelable.Creator<PlayerPosition> CREATOR = new Parcelable.Creator<PlayerPosition>() {
        @Override
        public PlayerPosition createFromParcel(Parcel in) {
            return new PlayerPosition(in);
        }

        @Override
        public PlayerPosition[] newArray(int size) {
            return new PlayerPosition[size];
        }
    };
}
