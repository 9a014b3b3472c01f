/*
 * Personal-centre data: profile fields, points, sign-in state, a PackageCourseBean, and a list of
 * VipListBean. The three VIP status methods wrap vip_list in a VipDataBean and return whatever
 * that class computes.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 个人中心
 */
public class UserDataBean {
    private String avatar;
    private String mobile;
    private String nickname;
    private Integer point;
    private Integer is_show_vip;
    /**
     * is_sign is a primitive int and reads 0 when unset, unlike the Integer fields, which read
     * null.
     */
    private int is_sign;
    private PackageCourseBean list;
    private List<VipListBean> vip_list;

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public Integer getPoint() {
        return point;
    }

    public Integer getIs_show_vip() {
        return is_show_vip;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public PackageCourseBean getList() {
        return list;
    }

    public List<VipListBean> getVip_list() {
        return vip_list;
    }

    // 会员状态同 VipDataBean
    private VipDataBean vip() {
        // A new VipDataBean is built on every call, so each status method sees the current
        // vip_list and nothing is cached.
        VipDataBean bean = new VipDataBean();
        bean.setVip_list(vip_list);
        return bean;
    }

    public int isVipFromVipList() {
        return vip().isVipFromVipList();
    }

    public int isExpiredFromVipList() {
        return vip().isExpiredFromVipList();
    }

    public String maxExpireTime() {
        return vip().maxExpireTime();
    }
}
