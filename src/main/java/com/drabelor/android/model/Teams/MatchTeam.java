package com.drabelor.android.model.Teams;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.model.PlayerPosition;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One side of a match, or the team of a standings row: id, name, logo URL, TeamType name and the
 * line-up. The two player position lists are never null; callers use them without a check.
 */
public class MatchTeam extends BaseResponse implements Parcelable, Serializable {

    private Integer id;
    private String name;
    private String icon;
    private String type;
    private ArrayList<PlayerPosition> starterPlayerPositions;
    private ArrayList<PlayerPosition> substitutePlayerPositions;

    public MatchTeam(JSONObject jsonObject) {
        starterPlayerPositions = new ArrayList<>();
        substitutePlayerPositions = new ArrayList<>();
        // MatchDetail and StandingRows pass null when their team key is absent; id, name, icon and
        // type then stay null, and both lists stay empty.
        if (jsonObject != null) {
            id = jsonObject.optInt("id", fallbackInt);
            name = jsonObject.optString("name", fallbackString);
            icon = jsonObject.optString("icon", fallbackString);
            type = jsonObject.optString("type", fallbackString);
            if (jsonObject.optJSONArray("starterPlayerPositions") != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("starterPlayerPositions");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // PlayerPosition reads its JSON without a null check, so non-object elements
                    // are skipped.
                    JSONObject positionJson = jsonArray.optJSONObject(i);
                    if (positionJson != null) {
                        starterPlayerPositions.add(new PlayerPosition(positionJson));
                    }
                }
            }
            if (jsonObject.optJSONArray("substitutePlayerPositions") != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("substitutePlayerPositions");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject positionJson = jsonArray.optJSONObject(i);
                    if (positionJson != null) {
                        substitutePlayerPositions.add(new PlayerPosition(positionJson));
                    }
                }
            }
        }
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public ArrayList<PlayerPosition> getStarterPlayerPositions() {
        return starterPlayerPositions;
    }

    public ArrayList<PlayerPosition> getSubstitutePlayerPositions() {
        return substitutePlayerPositions;
    }

    @Override
    public String toString() {
        return "MatchTeam{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", type='" + type + '\'' +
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
        dest.writeString(this.icon);
        dest.writeString(this.type);
        dest.writeTypedList(this.starterPlayerPositions);
        dest.writeTypedList(this.substitutePlayerPositions);
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Both lists were written non-null,
     * so they are read back non-null.
     */
    protected MatchTeam(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.icon = in.readString();
        this.type = in.readString();
        this.starterPlayerPositions = in.createTypedArrayList(PlayerPosition.CREATOR);
        this.substitutePlayerPositions = in.createTypedArrayList(PlayerPosition.CREATOR);
    }

    public static final Parcelable.Creator<MatchTeam> CREATOR = new Parcelable.Creator<MatchTeam>() {
        @Override
        public MatchTeam createFromParcel(Parcel source) {
            return new MatchTeam(source);
        }

        @Override
        public MatchTeam[] newArray(int size) {
            return new MatchTeam[size];
        }
    };
}
