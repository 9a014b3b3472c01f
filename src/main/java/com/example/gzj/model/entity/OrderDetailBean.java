/*
 * Holds one order's full details for display: identifiers, status, goods info, time texts, money
 * amounts and exam-related numbers. All fields have only getters here. The money amounts are
 * Strings, so any arithmetic on them needs parsing first.
 */
package com.example.gzj.model.entity;

/**
 * 订单详情
 */
public class OrderDetailBean {
    private String order_sn;
    private Integer order_status;
    private String goods_sn;
    private Integer goods_type;
    private String goods_name;
    private String goods_type_text;
    private String subject_title;
    /**
     * Times arrive as preformatted strings and are passed on as-is. None of them is parsed in this
     * class.
     */
    private String create_time;
    private String pay_time;
    private String pay_type_text;
    private String over_time_text;
    private String wap_expire_time_text;
    private String thumb;
    /**
     * price, coupon_deducted, point_deducted and pay_price are kept as text. Converting one to a
     * number can throw on an empty or non-numeric string.
     */
    private String price;
    private String coupon_deducted;
    private String point_deducted;
    private String pay_price;
    /**
     * chapter_id, mode, subject_id and no_end_exam are boxed Integers, so each can be null and
     * must be checked before unboxing.
     */
    private Integer chapter_id;
    private Integer mode;
    private Integer subject_id;
    private Integer no_end_exam;

    public String getOrder_sn() {
        return order_sn;
    }

    public Integer getOrder_status() {
        return order_status;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public Integer getGoods_type() {
        return goods_type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_type_text() {
        return goods_type_text;
    }

    public String getSubject_title() {
        return subject_title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPay_type_text() {
        return pay_type_text;
    }

    public String getOver_time_text() {
        return over_time_text;
    }

    public String getWap_expire_time_text() {
        return wap_expire_time_text;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPrice() {
        return price;
    }

    public String getCoupon_deducted() {
        return coupon_deducted;
    }

    public String getPoint_deducted() {
        return point_deducted;
    }

    public String getPay_price() {
        return pay_price;
    }

    public Integer getChapter_id() {
        return chapter_id;
    }

    public Integer getMode() {
        return mode;
    }

    public Integer getSubject_id() {
        return subject_id;
    }

    public Integer getNo_end_exam() {
        return no_end_exam;
    }
}
