/*
 * Data holder for a user's VIP state. Besides its plain fields, it derives membership facts from
 * vip_list: the first active entry, whether any entry is active, whether every entry is expired,
 * and the latest expiry date. Each derived method treats a null or empty vip_list as "no
 * membership" and ignores entries whose flag is null. The single-value getters for is_vip,
 * is_expired, is_permanent and expire_time are marked deprecated.
 */
package com.example.gzj.model.entity;

import android.text.TextUtils;

import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

public class VipDataBean {
    private String h5_link;
    private String expire_time;
    private Integer is_permanent;
    private Integer is_vip;
    private Integer is_expired;
    private List<ClassDetailBean> list;
    private String vip_text;
    private Integer is_bind_phone;
    private Integer is_has_order;
    private ShareBean share;
    private List<VipListBean> vip_list;

    /**
     * Scans in list order and returns the first entry whose isVip is exactly 1. Returns null when
     * the list is null or empty, or when no entry matches; an entry with a null isVip counts as
     * not VIP.
     */
    public VipListBean vipFromList() {
        if (vip_list != null && !vip_list.isEmpty()) {
            for (VipListBean bean : vip_list) {
                if (bean.getIsVip() != null && bean.getIsVip() == 1) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same test as vipFromList, but as a 0/1 flag. It returns 1 exactly when vipFromList
     * would return a non-null entry.
     */
    public int isVipFromVipList() {
        if (vip_list != null && !vip_list.isEmpty()) {
            for (VipListBean bean : vip_list) {
                if (bean.getIsVip() != null && bean.getIsVip() == 1) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Returns 1 only when every entry has isExpired equal to 1. For example, three entries flagged
     * 1, 1 and null give num = 2, which is not 3, so the result is 0. A null or empty list also
     * gives 0, not 1.
     */
    public int isExpiredFromVipList() {
        if (vip_list != null && !vip_list.isEmpty()) {
            int num = 0;
            for (VipListBean bean : vip_list) {
                if (bean.getIsExpired() != null && bean.getIsExpired() == 1) {
                    num++;
                }
            }
            if (num == vip_list.size()) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Returns an empty string when the list is null or empty, or when no entry has a parseable
     * expiry date. Otherwise it returns the latest date, re-formatted as yyyy-MM-dd.
     */
    public String maxExpireTime() {
        String time = "";
        if (vip_list != null && !vip_list.isEmpty()) {
            LocalDate maxTime = null;
            for (VipListBean bean : vip_list) {
                if (!TextUtils.isEmpty(bean.getExpireTime())) {
                    try {
                        // Each value must match the yyyy-MM-dd pattern exactly; a value with a
                        // trailing time part fails to parse and lands in the catch below.
                        LocalDate dateTime = DateTimeFormat.forPattern("yyyy-MM-dd").parseLocalDate(bean.getExpireTime());
                        if (maxTime == null || dateTime.isAfter(maxTime)) {
                            maxTime = dateTime;
                        }
                    } catch (Exception e) {
                        // A malformed date is logged and skipped, so one bad entry does not stop
                        // the other dates from being compared.
                        e.printStackTrace();
                    }
                }
            }

            if (maxTime != null) {
                time = maxTime.toString("yyyy-MM-dd");
            }
        }
        return time;
    }

    public List<VipListBean> getVip_list() {
        return vip_list;
    }

    public void setVip_list(List<VipListBean> vip_list) {
        this.vip_list = vip_list;
    }

    public String getH5_link() {
        return h5_link;
    }

    public void setH5_link(String h5_link) {
        this.h5_link = h5_link;
    }


    @Deprecated
    public Integer getIs_expired() {
        return is_expired;
    }

    public void setIs_expired(Integer is_expired) {
        this.is_expired = is_expired;
    }

    @Deprecated
    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    @Deprecated
    public Integer getIs_permanent() {
        return is_permanent;
    }

    public void setIs_permanent(Integer is_permanent) {
        this.is_permanent = is_permanent;
    }

    @Deprecated
    public Integer getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(Integer is_vip) {
        this.is_vip = is_vip;
    }

    public List<ClassDetailBean> getList() {
        return list;
    }

    public void setList(List<ClassDetailBean> list) {
        this.list = list;
    }

    public String getVip_text() {
        return vip_text;
    }

    public void setVip_text(String vip_text) {
        this.vip_text = vip_text;
    }

    public Integer getIs_has_order() {
        return is_has_order;
    }

    public void setIs_has_order(Integer is_has_order) {
        this.is_has_order = is_has_order;
    }

    public Integer getIs_bind_phone() {
        return is_bind_phone;
    }

    public void setIs_bind_phone(Integer is_bind_phone) {
        this.is_bind_phone = is_bind_phone;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

}
