package com.drabelor.android.model;

import com.drabelor.android.asynctasks.response.BaseResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A squad player, parsed from a Team's "players" array. It is cached in DrabelorApp.playerMap and
 * saved with Java serialization, so it is Serializable; nothing parcels it.
 *
 * optaPlayer is the same player's Opta record, or null. GSHelpers also puts it into playerMap
 * under its own id, so it carries the same display fields.
 */
public class Player extends BaseResponse implements Serializable {

    private Integer id;
    // -1 when absent; the squad list shows -1 and the line-up shows 0 as no number.
    public Integer jerseyNum;
    public String photo;
    private String displayFirstName;
    private String displayLastName;
    private String localizedPosition;
    private String localizedCountry;
    private String birthDate;
    private String weight;
    private String height;
    private String facebook;
    private String twitter;
    private String youtube;
    private String instagram;
    public Player optaPlayer;

    public Player(JSONObject jsonObject) {
        // Numeric keys fall back to fallbackInt, so id and jerseyNum are never null here; id is a
        // key of DrabelorApp.playerMap, which does not accept null keys.
        id = jsonObject.optInt("id", fallbackInt);
        jerseyNum = jsonObject.optInt("jerseyNum", fallbackInt);
        photo = jsonObject.optString("photo", fallbackString);
        displayFirstName = jsonObject.optString("displayFirstName", fallbackString);
        displayLastName = jsonObject.optString("displayLastName", fallbackString);
        localizedPosition = jsonObject.optString("localizedPosition", fallbackString);
        localizedCountry = jsonObject.optString("localizedCountry", fallbackString);
        birthDate = jsonObject.optString("birthDate", fallbackString);
        weight = jsonObject.optString("weight", fallbackString);
        height = jsonObject.optString("height", fallbackString);
        facebook = jsonObject.optString("facebook", fallbackString);
        twitter = jsonObject.optString("twitter", fallbackString);
        youtube = jsonObject.optString("youtube", fallbackString);
        instagram = jsonObject.optString("instagram", fallbackString);
        // optaPlayer stays null when the key is absent or its value is not an object.
        if (jsonObject.optJSONObject("optaPlayer") != null) {
            optaPlayer = new Player(jsonObject.optJSONObject("optaPlayer"));
        }
    }

    public Integer getId() {
        return id;
    }

    public Integer getJerseyNum() {
        return jerseyNum;
    }

    public String getDisplayFirstName() {
        return displayFirstName;
    }

    public String getDisplayLastName() {
        return displayLastName;
    }

    public String getLocalizedPosition() {
        return localizedPosition;
    }

    public String getLocalizedCountry() {
        return localizedCountry;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeight() {
        return height;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getYoutube() {
        return youtube;
    }

    public String getInstagram() {
        return instagram;
    }

    public Player getOptaPlayer() {
        return optaPlayer;
    }
}
