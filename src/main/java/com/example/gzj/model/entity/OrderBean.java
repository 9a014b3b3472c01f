/*
 * Holds an order result (order number, paid flag, goods number and goods type) and can travel in a
 * Parcel. writeToParcel writes the two strings and two boxed integers in a fixed order. The
 * protected constructor, reached through CREATOR, reads them back in that same order.
 */
package com.example.gzj.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下单结果
 */
public class OrderBean implements Parcelable {
    private String order_sn;
    private Integer is_pay;
    private String goods_sn;
    private Integer goods_type;

    public String getOrder_sn() {
        return order_sn;
    }

    public Integer getIs_pay() {
        return is_pay;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public Integer getGoods_type() {
        return goods_type;
    }

    protected OrderBean(Parcel in) {
        ClassLoader l = getClass().getClassLoader();
        order_sn = in.readString();
        // readValue pairs with writeValue, which writes a type tag before the value. That tag lets
        // a null Integer come back as null.
        is_pay = (Integer) in.readValue(l);
        goods_sn = in.readString();
        goods_type = (Integer) in.readValue(l);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_sn);
        dest.writeValue(is_pay);
        dest.writeString(goods_sn);
        dest.writeValue(goods_type);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };
}
