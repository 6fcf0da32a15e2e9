/*
 * Wraps either a News or a Match so that both can be held and sorted in one featured list. The
 * constructor copies a type tag, a display order and a date from the wrapped item: the display
 * datetime for news and the start datetime for a match. compareTo orders wrappers by display order
 * alone. The Parcel form writes the wrapped item, type, order and date, and the Parcel constructor
 * reads them back in that same order.
 */
package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelor.android.model.News.News;

import java.io.Serializable;

public class SortFeatured implements Comparable<SortFeatured>, Parcelable, Serializable {

    /**
     * object : News or Match
     * type : "news" || "match"
     * displayOrder : Integer
     * date : Long
     */

    private Parcelable object;
    private String type;
    private Integer displayOrder;
    private Long date;

    /**
     * Data of any other type matches neither branch and leaves every field null.
     */
    public SortFeatured(Parcelable data) {
        if (data instanceof News) {
            object = data;
            type = "news";
            displayOrder = ((News) data).getDisplayOrder();
            date = ((News) data).getDisplayDatetime();
        } else if (data instanceof Match) {
            object = data;
            type = "match";
            displayOrder = ((Match) data).getDisplayOrder();
            date = ((Match) data).getStartDatetime();
        }
    }

    public Object getObject() {
        return object;
    }

    public String getType() {
        return type;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public Long getDate() {
        return date;
    }

    @Override
    public int compareTo(SortFeatured o) {
        // Sorting is ascending by display order, so an item with order 1 comes before one with
        // order 3. The date is not used. A null display order on either side throws
        // NullPointerException.
        return this.displayOrder.compareTo(o.displayOrder);
    }

    @Override
    public String toString() {
        return "SortFeatured{" +
                "object=" + object +
                ", type='" + type + '\'' +
                ", displayOrder=" + displayOrder +
                ", date=" + date +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the concrete class, so the reader can rebuild the right
        // subtype.
        dest.writeParcelable(this.object, flags);
        dest.writeString(this.type);
        // writeValue is used for the boxed fields so that null values round-trip as null.
        dest.writeValue(this.displayOrder);
        dest.writeValue(this.date);
    }

    protected SortFeatured(Parcel in) {
        // The app class loader is needed to find News and Match
        this.object = in.readParcelable(SortFeatured.class.getClassLoader());
        this.type = in.readString();
        this.displayOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        this.date = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<SortFeatured> CREATOR = new Parcelable.Creator<SortFeatured>() {
        @Override
        public SortFeatured createFromParcel(Parcel source) {
            return new SortFeatured(source);
        }

        @Override
        public SortFeatured[] newArray(int size) {
            return new SortFeatured[size];
        }
    };
}
