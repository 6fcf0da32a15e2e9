/*
 * Parses the "initialDataResponse" object of a reply into model objects: competition seasons,
 * teams, news, other branches, about-us, user, stores and push channels. Each array becomes a list
 * only when present, so competitionSeasons, teams, newsList, storeList and pushChannels stay null
 * when their key is missing, while otherBranches is a list once the wrapper exists. When the
 * wrapper is absent nothing is parsed and every model field stays null. The top-level "error"
 * string is read in all cases, so an error reply without data still yields an object.
 */
package com.drabelor.android.asynctasks.response;

import com.drabelor.android.model.AboutUs;
import com.drabelor.android.model.CompetitionSeason;
import com.drabelor.android.model.News.News;
import com.drabelor.android.model.OtherBranchModel;
import com.drabelor.android.model.PushChannel;
import com.drabelor.android.model.Store;
import com.drabelor.android.model.Teams.Team;
import com.drabelor.android.model.User.GSUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitialDataResponse extends BaseResponse {
    public ArrayList<CompetitionSeason> competitionSeasons;
    public ArrayList<Team> teams;
    public List<News> newsList;
    public List<OtherBranchModel> otherBranches;
    public AboutUs aboutUs;
    public GSUser user;
    public List<Store> storeList;
    public List<PushChannel> pushChannels;
    public String error;

    public InitialDataResponse(String responseStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseStr);
        // Unlike the single-object responses, a missing wrapper does not throw here; the
        // constructor just skips to the error read.
        JSONObject initialDataResponseJSON = jsonObject.optJSONObject("initialDataResponse");
        if(initialDataResponseJSON!=null){
            if (initialDataResponseJSON.optJSONArray("competitionSeasons") != null) {
                JSONArray competitionSeasonsJSON = initialDataResponseJSON.optJSONArray("competitionSeasons");
                competitionSeasons = new ArrayList<>();
                for (int i = 0; i < competitionSeasonsJSON.length(); i++) {
                    // getJSONObject throws JSONException if an element is not an object, aborting
                    // the whole constructor; the other arrays use optJSONObject and pass null to
                    // the model instead.
                    CompetitionSeason competitionSeason = new CompetitionSeason(competitionSeasonsJSON.getJSONObject(i));
                    this.competitionSeasons.add(competitionSeason);
                }
            }
            if (initialDataResponseJSON.optJSONArray("teams") != null) {
                JSONArray teamsJSON = initialDataResponseJSON.optJSONArray("teams");
                teams = new ArrayList<>();
                for (int i = 0; i < teamsJSON.length(); i++) {
                    Team aTeam = new Team(teamsJSON.optJSONObject(i));
                    teams.add(aTeam);
                }
            }
            if(initialDataResponseJSON.optJSONArray("newsList")!=null){
                JSONArray newsListJSON = initialDataResponseJSON.optJSONArray("newsList");
                newsList = new ArrayList<>();
                for(int i =0 ;i < newsListJSON.length(); i++){
                    // A failure inside News is not caught here, so one bad news item makes the
                    // whole constructor fail.
                    News aNews = new News(newsListJSON.optJSONObject(i));
                    newsList.add(aNews);
                }
            }
            if(initialDataResponseJSON.optJSONObject("aboutUs")!=null){
                JSONObject aboutUsJson = initialDataResponseJSON.optJSONObject("aboutUs");
                aboutUs = new AboutUs(aboutUsJson);
            }

            // Created before the check so it is non-null once the wrapper exists; a reply without
            // "otherBranches" yields an empty list.
            otherBranches = new ArrayList<>();
            if(initialDataResponseJSON.optJSONArray("otherBranches")!=null){
                JSONArray otherBranchJson = initialDataResponseJSON.optJSONArray("otherBranches");
                for(int i =0;i<otherBranchJson.length();i++){
                    otherBranches.add(new OtherBranchModel(otherBranchJson.optJSONObject(i)));
                }
            }

            if(initialDataResponseJSON.optJSONObject("user")!=null){
                JSONObject userJSON = initialDataResponseJSON.optJSONObject("user");
                user = new GSUser(userJSON);
            }
            if(initialDataResponseJSON.optJSONArray("storeList")!=null){
                JSONArray storeListJSON = initialDataResponseJSON.optJSONArray("storeList");
                storeList = new ArrayList<>();
                for(int i=0;i<storeListJSON.length();i++){
                    storeList.add(new Store(storeListJSON.optJSONObject(i)));
                }
            }

            if(initialDataResponseJSON.optJSONArray("pushChannels")!=null){
                JSONArray pushChannelsJSON = initialDataResponseJSON.optJSONArray("pushChannels");
                pushChannels = new ArrayList<>();
                for(int i=0;i<pushChannelsJSON.length();i++){
                    pushChannels.add(new PushChannel(pushChannelsJSON.optJSONObject(i)));
                }
            }



        }
        // Read from the reply's top level, not from the wrapper; with the null fallback, error is
        // null when the key is absent.
        error = jsonObject.optString("error", null);
    }
}
