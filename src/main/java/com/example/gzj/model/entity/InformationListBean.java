/*
 * Holds an article or tag summary and lets Android pass it between components in a Parcel.
 * writeToParcel writes id, title, thumb and update time in that order. The protected constructor
 * reads them back in the same order, and the framework reaches that constructor through CREATOR.
 */
package com.example.gzj.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资讯（文章或标签）
 */
public class InformationListBean implements Parcelable {
    private Integer id;
    private String title;
    private String thumb;
    private String update_time_text;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUpdate_time_text() {
        return update_time_text;
    }

    protected InformationListBean(Parcel in) {
        ClassLoader l = getClass().getClassLoader();
        // id uses readValue because it is a boxed Integer that may be null. writeValue stores a
        // type tag that can mark null, which readInt and writeInt could not carry.
        id = (Integer) in.readValue(l);
        title = in.readString();
        thumb = in.readString();
        update_time_text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the constructor: a Parcel keeps values by position,
        // not name, so swapping two writes would put values in the wrong fields.
        dest.writeValue(id);
        dest.writeString(title);
        dest.writeString(thumb);
        dest.writeString(update_time_text);
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<InformationListBean> CREATOR = new Creator<InformationListBean>() {
        @Override
        public InformationListBean createFromParcel(Parcel in) {
            return new InformationListBean(in);
        }

        @Override
        public InformationListBean[] newArray(int size) {
            return new InformationListBean[size];
        }
    };
}
