/*
 * Collects the "newsList" array inside a "newsListResponse" object into News models; newsList is
 * created first, so it is empty, not null, when either key is missing.
 */
package com.drabelor.android.asynctasks.response;

import com.drabelor.android.model.News.News;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListResponse extends BaseResponse {
    public ArrayList<News> newsList;

    public NewsListResponse(String res) throws JSONException {

        JSONObject jsonObject = new JSONObject(res);
        newsList = new ArrayList<>();
        if (jsonObject.has("newsListResponse")) {
            JSONObject jsonObjectNewsListResponse = jsonObject.optJSONObject("newsListResponse");
            if (jsonObjectNewsListResponse.has("newsList")) {
                JSONArray jsonNewsList = jsonObjectNewsListResponse.optJSONArray("newsList");
                for (int i = 0; i < jsonNewsList.length(); i++) {
                    // A non-object element is passed to News as null, since optJSONObject returns
                    // null instead of throwing.
                    JSONObject newsJson = jsonNewsList.optJSONObject(i);
                    News news = new News(newsJson);
                    newsList.add(news);
                }
            }
        }
    }
}
