/*
 * Parses the "competitionSeasonResponse" object of a reply into StandingRows and News models. Each
 * list is created only when its array is present, so a missing array leaves the field null while
 * an empty array gives an empty list. Standing rows are parsed strictly, but each news item is
 * parsed on its own, so one bad item is logged and skipped rather than aborting the reply.
 */
package com.drabelor.android.asynctasks.response;

import android.util.Log;

import com.drabelor.android.model.News.News;
import com.drabelor.android.model.StandingRows;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionSeasonResponse extends BaseResponse {
    public ArrayList<StandingRows> standingRowsList;
    public List<News> newsList;

    public CompetitionSeasonResponse(String responseStr) throws JSONException {


        JSONObject wholeJson = new JSONObject(responseStr);
        // The "competitionSeasonResponse" object must be present: without it, as in an error
        // reply, getJSONObject throws JSONException.
        JSONObject jsonObjectCompetitionResponse = wholeJson.getJSONObject("competitionSeasonResponse");

        if (jsonObjectCompetitionResponse.optJSONArray("standingRows") != null) {
            JSONArray jsonArray = jsonObjectCompetitionResponse.optJSONArray("standingRows");
            standingRowsList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element reaches the StandingRows constructor as null, since
                // optJSONObject does not throw.
                StandingRows standingRows = new StandingRows(jsonArray.optJSONObject(i));
                standingRowsList.add(standingRows);
            }

        }
        if(jsonObjectCompetitionResponse.optJSONArray("newsList")!=null){
            JSONArray newsListJSON = jsonObjectCompetitionResponse.optJSONArray("newsList");
            newsList = new ArrayList<>();
            for(int i = 0; i < newsListJSON.length(); i++){
                try {
                    News aNews = new News(newsListJSON.optJSONObject(i));
                    newsList.add(aNews);
                }
                catch (Exception e){
                    // Logged under the class's canonical name; the loop continues, so newsList can
                    // end up shorter than the JSON array.
                    Log.e(getClass().getCanonicalName(),e.getMessage());
                }
            }
        }
    }
}
