/*
 * Reads the single "news" object of a "newsResponse" reply into a News model reached through
 * getNews().
 */
package com.drabelor.android.asynctasks.response;

import android.util.Log;

import com.drabelor.android.model.News.News;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsResponse extends BaseResponse {
    private News news;
    public NewsResponse(String responseStr) throws JSONException {
        // Writes the full raw reply to the debug log before parsing, so it is logged even when
        // parsing then fails.
        Log.d("NEWS_RESPONSE",responseStr);
        JSONObject wholeJson = new JSONObject(responseStr);
        // "newsResponse" must be present, else JSONException. news stays null without a "news" key.
        JSONObject jsonObjectNewsResponse = wholeJson.getJSONObject("newsResponse");

        if(jsonObjectNewsResponse.optJSONObject("news")!=null){
            JSONObject newsJson = jsonObjectNewsResponse.optJSONObject("news");
            news = new News(newsJson);
        }

    }

    public News getNews() {
        return news;
    }
}
