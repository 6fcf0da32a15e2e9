/*
 * Parses the "matchResponse" object of a reply into a MatchDetail and a list of News, exposed
 * through getters. matchDetail stays null when there is no "match" object, while newsList is
 * always non-null and empty when the array is missing.
 */
package com.drabelor.android.asynctasks.response;

import com.drabelor.android.model.News.News;
import com.drabelor.android.model.Teams.MatchDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchResponse extends BaseResponse {
    private MatchDetail matchDetail;
    private List<News> newsList;
    public MatchResponse(String responseStr) throws JSONException {
        JSONObject wholeJson = new JSONObject(responseStr);
        // The "matchResponse" object must be present: without it, as in an error reply,
        // getJSONObject throws JSONException.
        JSONObject jsonObjectMatchResponse = wholeJson.getJSONObject("matchResponse");

        if(jsonObjectMatchResponse.optJSONObject("match")!=null){
            JSONObject matchDetailJson = jsonObjectMatchResponse.optJSONObject("match");
            matchDetail = new MatchDetail(matchDetailJson);
        }
        newsList = new ArrayList<>();
        if(jsonObjectMatchResponse.optJSONArray("newsList")!=null){
            JSONArray newsListJSON = jsonObjectMatchResponse.optJSONArray("newsList");
            for(int i =0 ;i < newsListJSON.length(); i++){
                // An exception from News is not caught, so one bad item fails the whole
                // constructor.
                News aNews = new News(newsListJSON.optJSONObject(i));
                newsList.add(aNews);
            }
        }
    }

    public MatchDetail getMatchDetail() {
        return matchDetail;
    }

    public List<News> getNewsList() {
        return newsList;
    }
}
