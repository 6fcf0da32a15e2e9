/*
 * Builds a news entry from a JSON object, including nested lists of Tag and NewsFile objects, and
 * lets it pass between components as a Parcelable. The JSON constructor reads each scalar with an
 * optX call and a fallback inherited from BaseResponse, then parses the optional "tags" and
 * "newsFiles" arrays element by element. Identity rests on the numeric id alone, and natural
 * ordering puts later display times first. writeToParcel and the Parcel constructor share one
 * field order, with a presence byte ahead of each nullable boxed number.
 */
package com.drabelor.android.model.News;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.model.Tag;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class News extends BaseResponse implements Comparable<News> , Parcelable,Serializable {

    private int displayOrder;
    private int id;
    private Long displayDatetime;
    private Long lastModified;
    private String textContent;
    private String title;
    private Integer status;
    private String htmlContent;
    /**
     * Stays null when the JSON has no "tags" array, so callers must check before iterating; an
     * empty JSON array yields an empty list instead.
     */
    private ArrayList<Tag> tags;
    private ArrayList<NewsFile> newsFiles;

    public News(JSONObject jsonObject){
        super();

        displayOrder = jsonObject.optInt("displayOrder" , fallbackInt);
        id = jsonObject.optInt("id" , fallbackInt);
        displayDatetime = jsonObject.optLong("displayDatetime", fallbackLong);
        lastModified = jsonObject.optLong("lastModified" , fallbackLong);
        textContent = jsonObject.optString("textContent" , fallbackString);
        title = jsonObject.optString("title" , fallbackString);
        status = jsonObject.optInt("status" , fallbackInt);
        htmlContent = jsonObject.optString("htmlContent" , fallbackString);

        // optJSONArray returns null both for a missing key and for a value that is not an array,
        // so either case skips list creation.
        if(jsonObject.optJSONArray("tags") != null){
            JSONArray jsonArray = jsonObject.optJSONArray("tags");
            tags = new ArrayList<>();

            for(int i =0 ; i<jsonArray.length() ; i++){
                // optJSONObject yields null for an element that is not an object, and that null is
                // handed to the Tag constructor as is.
                Tag tag = new Tag(jsonArray.optJSONObject(i));
                tags.add(tag);
            }
        }
        if(jsonObject.optJSONArray("newsFiles") != null){
            JSONArray jsonArray = jsonObject.optJSONArray("newsFiles");
            newsFiles = new ArrayList<>();

            for(int i =0 ; i<jsonArray.length() ; i++){
                NewsFile newsFile = new NewsFile(jsonArray.optJSONObject(i));
                newsFiles.add(newsFile);
            }
        }
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public int getId() {
        return id;
    }

    public Long getDisplayDatetime() {
        return displayDatetime;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getTitle() {
        return title;
    }

    public Integer getStatus() {
        return status;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public ArrayList<Tag> getTags() {
        return tags;
    }

    public ArrayList<NewsFile> getNewsFiles() {
        return newsFiles;
    }

    /**
     * Two entries are equal when their ids match, whatever their titles or content; hashCode
     * returns that same id, so hash-based sets and maps agree with this test.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof News) {
            News other = (News) o;
            if (this.id == other.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Compares the other entry's time against this one's, which reverses the usual order. With
     * this=100 and other=200, 200.compareTo(100) is positive, so this entry sorts after the other
     * and newer entries come first. Both entries need a non-null displayDatetime.
     */
    @Override
    public int compareTo(@NonNull News news) {
        return news.displayDatetime.compareTo(this.displayDatetime);
    }

    @Override
    public String toString() {
        return "News{" +
                "id=" + id +
                ", displayDatetime=" + displayDatetime +
                ", lastModified=" + lastModified +
                ", textContent='" + textContent + '\'' +
                ", title='" + title + '\'' +
                ", status=" + status +
                ", htmlContent='" + htmlContent + '\'' +
                ", tags=" + tags +
                ", newsFiles=" + newsFiles +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.displayOrder);
        parcel.writeInt(this.id);
        // A 0 byte marks null, and a 1 byte means a long follows; the reader checks this byte
        // before reading, so both sides must keep the pair together.
        if (this.displayDatetime == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.displayDatetime);
        }
        if (this.lastModified == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.lastModified);
        }
        parcel.writeString(this.textContent);
        parcel.writeString(this.title);
        if (this.status == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.status);
        }
        parcel.writeString(this.htmlContent);
        // writeTypedList writes a marker for a null list, which createTypedArrayList turns back
        // into null, so a missing tags list survives the round trip.
        parcel.writeTypedList(this.tags);
        parcel.writeTypedList(this.newsFiles);
    }

    protected News(Parcel in) {
        this.displayOrder = in.readInt();
        this.id = in.readInt();
        if (in.readByte() == 0) {
            this.displayDatetime = null;
        } else {
            this.displayDatetime = in.readLong();
        }
        if (in.readByte() == 0) {
            this.lastModified = null;
        } else {
            this.lastModified = in.readLong();
        }
        this.textContent = in.readString();
        this.title = in.readString();
        if (in.readByte() == 0) {
            this.status = null;
        } else {
            this.status = in.readInt();
        }
        this.htmlContent = in.readString();
        this.tags = in.createTypedArrayList(Tag.CREATOR);
        this.newsFiles = in.createTypedArrayList(NewsFile.CREATOR);
    }

    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
