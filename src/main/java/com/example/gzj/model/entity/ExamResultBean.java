/*
 * Holds a score, the total score and a list of ResultTypeBean entries; each can be null because
 * all three are reference types.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 交卷结果
 */
public class ExamResultBean {
    private Integer score;
    private Integer total_score;
    private List<ResultTypeBean> list;

    public Integer getScore() {
        return score;
    }

    public Integer getTotal_score() {
        return total_score;
    }

    public List<ResultTypeBean> getList() {
        return list;
    }
}
