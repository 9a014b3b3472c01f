/*
 * Holds the result for one question type: the right, wrong and total question counts, and the
 * right and total scores as Doubles. Every field is boxed, so any of them may be null and must be
 * checked before arithmetic.
 */
package com.example.gzj.model.entity;

/**
 * 按题型的成绩
 */
public class ResultTypeBean {
    private String title;
    private Integer right_number;
    private Integer error_number;
    private Integer question_number;
    private Double right_score;
    private Double total_score;

    public String getTitle() {
        return title;
    }

    public Integer getRight_number() {
        return right_number;
    }

    public Integer getError_number() {
        return error_number;
    }

    public Integer getQuestion_number() {
        return question_number;
    }

    public Double getRight_score() {
        return right_score;
    }

    public Double getTotal_score() {
        return total_score;
    }
}
