/*
 * Parses a login or initial-data reply into model objects and makes the result Parcelable so it
 * can be passed between Android components. The constructor looks for a "loginResponse" wrapper
 * and falls back to "initialDataResponse", reading seasons, teams, news, stream URL, about-us,
 * other branches, featured item, user, stores and push channels from whichever it finds. As a side
 * effect it puts each parsed season into the static DrabelorApp.competitionSeasonIdMap, state
 * shared across the application. writeToParcel and the Parcel constructor must keep the same field
 * order, since a Parcel is read back by position.
 */
package com.drabelor.android.asynctasks.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.model.AboutUs;
import com.drabelor.android.model.CompetitionSeason;
import com.drabelor.android.model.Featured;
import com.drabelor.android.model.News.News;
import com.drabelor.android.model.OtherBranchModel;
import com.drabelor.android.model.PushChannel;
import com.drabelor.android.model.Store;
import com.drabelor.android.model.Teams.Team;
import com.drabelor.android.model.User.GSUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends BaseResponse implements Parcelable {
    public ArrayList<CompetitionSeason> competitionSeasons;
    public HashMap<Integer, Team> teams;
    public List<News> newsList;
    public Featured featured;
    public GSUser user;
    public String error;
    public List<Store> storeList;
    public List<PushChannel> pushChannels;
    public List<OtherBranchModel> otherBranches;
    public AboutUs aboutUs;
    public String gsTvStreamUrl;

    public LoginResponse(String responseStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseStr);
        JSONObject loginResponseJSON = jsonObject.optJSONObject("loginResponse");

        //because we can send 2 different end points, json objects differ,
        //so for this cases, I check two different keys.
        if (loginResponseJSON == null) {
            loginResponseJSON = jsonObject.optJSONObject("initialDataResponse");
        }


        // With neither wrapper present, no field is set except error, so teams, newsList and
        // otherBranches also stay null.
        if (loginResponseJSON != null) {
            if (loginResponseJSON.optJSONArray("competitionSeasons") != null) {
                JSONArray competitionSeasonsJSON = loginResponseJSON.optJSONArray("competitionSeasons");
                competitionSeasons = new ArrayList<>();
                for (int i = 0; i < competitionSeasonsJSON.length(); i++) {
                    // getJSONObject throws for a non-object element, failing the whole parse.
                    CompetitionSeason competitionSeason = new CompetitionSeason(competitionSeasonsJSON.getJSONObject(i));
                    this.competitionSeasons.add(competitionSeason);
                    // Stored under the season's id in static state, so the entry outlives this
                    // response object.
                    DrabelorApp.competitionSeasonIdMap.put(competitionSeason.getId(), competitionSeason);
                }
            }
            // Teams are indexed by id rather than kept in order; two teams with the same id leave
            // only the later one, e.g. ids 5, 7, 5 give a two-entry map.
            teams = new HashMap<>();
            if (loginResponseJSON.optJSONArray("teams") != null) {
                JSONArray teamsJSON = loginResponseJSON.optJSONArray("teams");
                for (int i = 0; i < teamsJSON.length(); i++) {
                    Team aTeam = new Team(teamsJSON.optJSONObject(i));
                    teams.put(aTeam.getId(), aTeam);
                }
            }
            // Created up front so it is non-null even without a "newsList" array.
            newsList = new ArrayList<>();
            if (loginResponseJSON.optJSONArray("newsList") != null) {
                JSONArray newsListJSON = loginResponseJSON.optJSONArray("newsList");
                for (int i = 0; i < newsListJSON.length(); i++) {
                    try {
                        News aNews = new News(newsListJSON.optJSONObject(i));
                        newsList.add(aNews);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // optString without a fallback returns an empty string for a missing key, so
            // gsTvStreamUrl becomes "" rather than staying null.
            if (loginResponseJSON.optString("gsTvStreamUrl") != null) {
                String streamUrl = loginResponseJSON.optString("gsTvStreamUrl");
                this.gsTvStreamUrl = streamUrl;
            }

            if (loginResponseJSON.optJSONObject("aboutUs") != null) {
                JSONObject aboutUsJson = loginResponseJSON.optJSONObject("aboutUs");
                aboutUs = new AboutUs(aboutUsJson);
            }

            // Like teams and newsList, non-null once a wrapper was found; competitionSeasons,
            // storeList and pushChannels instead stay null when their arrays are absent.
            otherBranches = new ArrayList<>();
            if (loginResponseJSON.optJSONArray("otherBranches") != null) {
                JSONArray otherBranchJson = loginResponseJSON.optJSONArray("otherBranches");
                for (int i = 0; i < otherBranchJson.length(); i++) {
                    otherBranches.add(new OtherBranchModel(otherBranchJson.optJSONObject(i)));
                }
            }
            if (loginResponseJSON.optJSONObject("featured") != null) {
                JSONObject featuredObject = loginResponseJSON.optJSONObject("featured");
                featured = new Featured(featuredObject);

            }

            if (loginResponseJSON.optJSONObject("user") != null) {
                JSONObject userJSON = loginResponseJSON.optJSONObject("user");
                user = new GSUser(userJSON);
            }
            if (loginResponseJSON.optJSONArray("storeList") != null) {
                JSONArray storeListJSON = loginResponseJSON.optJSONArray("storeList");
                storeList = new ArrayList<>();
                for (int i = 0; i < storeListJSON.length(); i++) {
                    storeList.add(new Store(storeListJSON.optJSONObject(i)));
                }
            }

            if (loginResponseJSON.optJSONArray("pushChannels") != null) {
                JSONArray pushChannelsJSON = loginResponseJSON.optJSONArray("pushChannels");
                pushChannels = new ArrayList<>();
                for (int i = 0; i < pushChannelsJSON.length(); i++) {
                    pushChannels.add(new PushChannel(pushChannelsJSON.optJSONObject(i)));
                }
            }


        }
        // Taken from the top level of the reply, outside either wrapper, and null when there is no
        // "error" key.
        error = jsonObject.optString("error", null);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write has a matching read at the same position in LoginResponse(Parcel); adding,
        // removing or reordering a field means changing both. A null list is written as a marker
        // and read back as null.
        dest.writeTypedList(this.competitionSeasons);
        // The map goes through Java serialization, so its Team values are serialized too rather
        // than parcelled.
        dest.writeSerializable(this.teams);
        dest.writeTypedList(this.newsList);
        dest.writeParcelable(this.featured, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.error);
        dest.writeTypedList(this.storeList);
        dest.writeTypedList(this.pushChannels);
        dest.writeTypedList(this.otherBranches);
        dest.writeParcelable(this.aboutUs, flags);
        dest.writeString(this.gsTvStreamUrl);
        // exception comes from BaseResponse and is carried through Java serialization as well.
        dest.writeSerializable(this.exception);
    }

    /**
     * Rebuilds the object in the order writeToParcel used; it does no JSON parsing and does not
     * touch competitionSeasonIdMap.
     */
    protected LoginResponse(Parcel in) {
        this.competitionSeasons = in.createTypedArrayList(CompetitionSeason.CREATOR);
        this.teams = (HashMap<Integer, Team>) in.readSerializable();
        this.newsList = in.createTypedArrayList(News.CREATOR);
        this.featured = in.readParcelable(Featured.class.getClassLoader());
        this.user = in.readParcelable(GSUser.class.getClassLoader());
        this.error = in.readString();
        this.storeList = in.createTypedArrayList(Store.CREATOR);
        this.pushChannels = in.createTypedArrayList(PushChannel.CREATOR);
        this.otherBranches = in.createTypedArrayList(OtherBranchModel.CREATOR);
        this.aboutUs = in.readParcelable(AboutUs.class.getClassLoader());
        this.gsTvStreamUrl = in.readString();
        this.exception = (Exception) in.readSerializable();
    }

    /**
     * Android uses this creator to rebuild LoginResponse objects, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<LoginResponse> CREATOR = new Parcelable.Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel source) {
            return new LoginResponse(source);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };
}
