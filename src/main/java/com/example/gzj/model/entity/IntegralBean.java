/*
 * One points-history record with a title, a point amount and a creation time kept as a string.
 * point is boxed and can be null.
 */
package com.example.gzj.model.entity;

/**
 * 积分明细
 */
public class IntegralBean {
    private String title;
    private Integer point;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public Integer getPoint() {
        return point;
    }

    public String getCreate_time() {
        return create_time;
    }
}
