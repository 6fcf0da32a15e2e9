package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.model.News.News;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The matches and news picked for the dashboard pager. Both lists are never null: they are empty
 * when their key is absent.
 */
public class Featured extends BaseResponse implements Parcelable, Serializable {

    private ArrayList<Match> matches;
    private ArrayList<News> newsList;

    public Featured(JSONObject jsonObject) {
        matches = new ArrayList<>();
        if (jsonObject.optJSONArray("matches") != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("matches");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Match and News read their JSON without a null check, so non-object elements are
                // skipped here.
                JSONObject matchJson = jsonArray.optJSONObject(i);
                if (matchJson != null) {
                    matches.add(new Match(matchJson));
                }
            }
        }
        newsList = new ArrayList<>();
        if (jsonObject.optJSONArray("newsList") != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("newsList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject newsJson = jsonArray.optJSONObject(i);
                if (newsJson != null) {
                    newsList.add(new News(newsJson));
                }
            }
        }
    }

    public ArrayList<Match> getMatches() {
        return matches;
    }

    public ArrayList<News> getNewsList() {
        return newsList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.matches);
        dest.writeTypedList(this.newsList);
    }

    /**
     * Both lists were written non-null, so they are read back non-null.
     */
    protected Featured(Parcel in) {
        this.matches = in.createTypedArrayList(Match.CREATOR);
        this.newsList = in.createTypedArrayList(News.CREATOR);
    }

    public static final Parcelable.Creator<Featured> CREATOR = new Parcelable.Creator<Featured>() {
        @Override
        public Featured createFromParcel(Parcel source) {
            return new Featured(source);
        }

        @Override
        public Featured[] newArray(int size) {
            return new Featured[size];
        }
    };
}
