/*
 * Holds a code and name pair that Android can pass in a parcel. The Parcel constructor reads the
 * two strings in the order writeToParcel writes them.
 */
package com.example.gzj.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手机号国家区号
 */
public class CountryCodeBean implements Parcelable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * If only one side's order were swapped, the name would land in code and the code in name,
     * with no error raised.
     */
    protected CountryCodeBean(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CountryCodeBean> CREATOR = new Creator<CountryCodeBean>() {
        @Override
        public CountryCodeBean createFromParcel(Parcel in) {
            return new CountryCodeBean(in);
        }

        @Override
        public CountryCodeBean[] newArray(int size) {
            return new CountryCodeBean[size];
        }
    };
}
