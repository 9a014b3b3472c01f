/*
 * Carries the position of the next question, fixed when the object is created.
 */
package com.example.gzj.model.entity;

/**
 * 下一题
 */
public class NextQuestionBean {
    private int position;

    public NextQuestionBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
