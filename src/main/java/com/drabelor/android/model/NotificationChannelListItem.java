/*
 * Describes one notification channel for display: its raw name, a channel string, an on/off status
 * and a string resource id resolved from the name through the ChannelName enum. The resource id is
 * computed once in the constructor and then carried through Parcel and serialization along with
 * the other fields.
 */
package com.drabelor.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelor.android.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NotificationChannelListItem  implements Parcelable,Serializable {
    private Integer displayName;
    private String name;
    private Boolean status;
    private String channel;

    public NotificationChannelListItem(String name, String channel, Boolean status) {
        // valueOf needs the exact, case-sensitive constant name. An unknown name throws
        // IllegalArgumentException and a null name throws NullPointerException; both fall back to
        // the generic "other" resource.
        try {
            displayName = ChannelName.valueOf(name).getId();
        }catch(Exception e){
            displayName = R.string.notification_other;
        }
        this.name = name;
        this.status = status;
        this.channel = channel;

    }

    public String getName() {
        return name;
    }

    public Integer getDisplayName() {
        return displayName;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public String toString() {
        return "NotificationChannelListItem{" +
                "displayName=" + displayName +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", channel='" + channel + '\'' +
                '}';
    }

    /**
     * Each constant ties a channel name to its string resource id; the reverse map lets get turn a
     * resource id back into its constant, returning null for ids that no constant uses.
     */
    public static enum ChannelName {

        goal(R.string.notification_goal),
        booking(R.string.notification_booking),
        time(R.string.notification_time),
        subs(R.string.notification_subs),
        news(R.string.notification_news);

        /**
         * Filled in the static block after all constants exist; if two constants shared a resource
         * id, the later one would replace the earlier in the map.
         */
        private static final Map<Integer, ChannelName> lookup = new HashMap<>();

        static {
            for (ChannelName s : ChannelName.values()) {
                lookup.put(s.getId(), s);
            }
        }

        private final int id;

        private ChannelName(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public static ChannelName get(int id) {
            return lookup.get(id);
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null displayName or status survives the
        // round trip and readValue returns the boxed type that the casts expect.
        dest.writeValue(this.displayName);
        dest.writeString(this.name);
        dest.writeValue(this.status);
        dest.writeString(this.channel);
    }

    protected NotificationChannelListItem(Parcel in) {
        this.displayName = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.channel = in.readString();
    }

    public static final Creator<NotificationChannelListItem> CREATOR = new Creator<NotificationChannelListItem>() {
        @Override
        public NotificationChannelListItem createFromParcel(Parcel source) {
            return new NotificationChannelListItem(source);
        }

        @Override
        public NotificationChannelListItem[] newArray(int size) {
            return new NotificationChannelListItem[size];
        }
    };
}
