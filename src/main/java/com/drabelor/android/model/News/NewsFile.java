/*
 * Describes one file attached to a news entry (id, extension, MIME type, public id, URL and video
 * thumbnail URL) and reads it from a JSON object with fallbacks inherited from BaseResponse. News
 * builds these objects from its "newsFiles" array and parcels them through NewsFile.CREATOR. For
 * that reason, writeToParcel and the Parcel constructor here must stay in step.
 */
package com.drabelor.android.model.News;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelor.android.asynctasks.response.BaseResponse;

import java.io.Serializable;

import org.json.JSONObject;

public class NewsFile extends BaseResponse implements Parcelable,Serializable {
    /**
     * Boxed, although the JSON constructor always sets it from optInt; it becomes null only when
     * read from a Parcel whose presence byte was 0.
     */
    private Integer id;
    private String extension;
    private String mimeType;
    private String publicId;
    private String url;
    private String videoThumbnailUrl;

    public NewsFile(JSONObject jsonObject){
        super();

        id = jsonObject.optInt("id" , fallbackInt);
        extension = jsonObject.optString("extension" , fallbackString);
        mimeType = jsonObject.optString("mimeType" , fallbackString);
        publicId = jsonObject.optString("publicId" , fallbackString);
        url = jsonObject.optString("url" , fallbackString);
        videoThumbnailUrl = jsonObject.optString("videoThumbnailUrl" , fallbackString);
    }

    public Integer getId() {
        return id;
    }

    public String getExtension() {
        return extension;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPublicId() {
        return publicId;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoThumbnailUrl() {
        return videoThumbnailUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The leading byte tells the reader whether an int follows: 0 for a null id, or 1 followed
        // by the value.
        if (this.id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.id);
        }
        // writeString accepts null and readString returns it again, so the string fields need no
        // presence byte.
        parcel.writeString(this.extension);
        parcel.writeString(this.mimeType);
        parcel.writeString(this.publicId);
        parcel.writeString(this.url);
        parcel.writeString(this.videoThumbnailUrl);
    }

    protected NewsFile(Parcel in) {
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readInt();
        }
        this.extension = in.readString();
        this.mimeType = in.readString();
        this.publicId = in.readString();
        this.url = in.readString();
        this.videoThumbnailUrl = in.readString();
    }

    public static final Parcelable.Creator<NewsFile> CREATOR = new Parcelable.Creator<NewsFile>() {
        @Override
        public NewsFile createFromParcel(Parcel in) {
            return new NewsFile(in);
        }

        @Override
        public NewsFile[] newArray(int size) {
            return new NewsFile[size];
        }
    };
}
