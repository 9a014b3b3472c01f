/*
 * Read-only record of one exam paper's id, title, price and counters, with getters only.
 */
package com.example.gzj.model.entity;

/**
 * 试卷
 */
public class ExamListBean {
    /**
     * id is a primitive int and defaults to 0, while the other numbers are Integer and may be
     * null.
     */
    private int id;
    private String title;
    private String goods_sn;
    /**
     * Kept as text, not a number.
     */
    private String price;
    private Integer is_buy;
    private Integer question_number;
    private Integer done_number;
    private Integer total_score;
    private Integer no_end_exam;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getPrice() {
        return price;
    }

    public Integer getIs_buy() {
        return is_buy;
    }

    public Integer getQuestion_number() {
        return question_number;
    }

    public Integer getDone_number() {
        return done_number;
    }

    public Integer getTotal_score() {
        return total_score;
    }

    public Integer getNo_end_exam() {
        return no_end_exam;
    }
}
