/*
 * Holds the learning-limit settings: whether the limit is switched on and the watch-time
 * proportion, kept as a string. The object can be passed between Android components through a
 * Parcel. writeToParcel and the Parcel constructor must read and write the two fields in the same
 * order.
 */
package com.example.gzj.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学习设置
 */

public class WatchSet implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "WatchSet{" +
                "is_open_limit=" + is_open_limit +
                ", limit_watch_time_proportion='" + limit_watch_time_proportion + '\'' +
                '}';
    }

    private Integer is_open_limit;
    private String limit_watch_time_proportion;

    public Integer getIs_open_limit() {
        return is_open_limit;
    }

    public void setIs_open_limit(Integer is_open_limit) {
        this.is_open_limit = is_open_limit;
    }

    public String getLimit_watch_time_proportion() {
        return limit_watch_time_proportion;
    }

    public void setLimit_watch_time_proportion(String limit_watch_time_proportion) {
        this.limit_watch_time_proportion = limit_watch_time_proportion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the Integer so that a null survives the round trip. writeInt
        // would fail on null.
        dest.writeValue(this.is_open_limit);
        dest.writeString(this.limit_watch_time_proportion);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Reordering either side
     * without the other would assign the values to the wrong fields.
     */
    protected WatchSet(Parcel in) {
        this.is_open_limit = (Integer) in.readValue(Integer.class.getClassLoader());
        this.limit_watch_time_proportion = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild WatchSet objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<WatchSet> CREATOR = new Parcelable.Creator<WatchSet>() {
        @Override
        public WatchSet createFromParcel(Parcel source) {
            return new WatchSet(source);
        }

        @Override
        public WatchSet[] newArray(int size) {
            return new WatchSet[size];
        }
    };
}
