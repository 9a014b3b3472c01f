/*
 * Holds one order-confirmation item and its discount data. Every field is exposed only through a
 * getter, so an instance keeps the values it was given at creation, and boxed numbers stay null
 * where no value was supplied.
 */
package com.example.gzj.model.entity;

/**
 * 确认订单（商品与优惠）
 */
public class GoodsOrderBean {
    private Integer id;
    private String title;
    private String goods_name;
    private String goods_type_text;
    private String subject_title;
    private String over_time_text;
    private String point_msg;
    private String price_text;
    private String thumb;
    /**
     * price and coupon_money are strings, so any sum or difference has to parse them first.
     */
    private String price;
    private Integer goods_type;
    private Integer mode;
    private Integer subject_id;
    private Integer course_mode;
    private Integer course_people;
    /**
     * The numbers and flags are Integer, so null means no value was given, which is distinct from
     * 0; unboxing a null throws.
     */
    private Integer buy_point;
    private Integer coupon_flag;
    private Integer discount_type;
    private Integer point_flag;
    private Integer is_enable;
    private String coupon_money;
    private String coupon_msg;
    /**
     * discount is typed Object, so callers must check its runtime type before casting it to
     * anything more specific.
     */
    private Object discount;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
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

    public String getOver_time_text() {
        return over_time_text;
    }

    public String getPoint_msg() {
        return point_msg;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPrice() {
        return price;
    }

    public Integer getGoods_type() {
        return goods_type;
    }

    public Integer getMode() {
        return mode;
    }

    public Integer getSubject_id() {
        return subject_id;
    }

    public Integer getCourse_mode() {
        return course_mode;
    }

    public Integer getCourse_people() {
        return course_people;
    }

    public Integer getBuy_point() {
        return buy_point;
    }

    public Integer getCoupon_flag() {
        return coupon_flag;
    }

    public Integer getDiscount_type() {
        return discount_type;
    }

    public Integer getPoint_flag() {
        return point_flag;
    }

    public Integer getIs_enable() {
        return is_enable;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public String getCoupon_msg() {
        return coupon_msg;
    }

    public Object getDiscount() {
        return discount;
    }
}
