/*
 * One membership entry as read by Gson. The SerializedName annotations map the snake_case JSON
 * keys onto the camelCase fields. The flags are boxed Integer values, so an absent key leaves
 * null, which VipDataBean's checks treat as not set because they compare against 1.
 */
package com.example.gzj.model.entity;

import com.google.gson.annotations.SerializedName;

public class VipListBean {
    @SerializedName("expire_time")
    private String expireTime;
    @SerializedName("is_permanent")
    private Integer isPermanent;
    @SerializedName("is_expired")
    private Integer isExpired;
    @SerializedName("is_vip")
    private Integer isVip;
    @SerializedName("goods_name")
    private String goodsName;

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public Integer getIsPermanent() {
        return isPermanent;
    }

    public void setIsPermanent(Integer isPermanent) {
        this.isPermanent = isPermanent;
    }

    public Integer getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(Integer isExpired) {
        this.isExpired = isExpired;
    }

    public Integer getIsVip() {
        return isVip;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

}
