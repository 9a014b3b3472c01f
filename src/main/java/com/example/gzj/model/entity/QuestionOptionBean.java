/*
 * Holds one answer option, with its text and key, plus answer state that is set later: the user's
 * answer, the checked and correct flags, and an image string. Because it is Serializable,
 * QuestionBean can parcel lists of it with writeValue.
 */
package com.example.gzj.model.entity;

import java.io.Serializable;

/**
 * 选项
 */
public class QuestionOptionBean implements Serializable {
    private String option;
    private String key;
    private String my_answer;
    private boolean is_checked;
    private boolean is_correct;
    private String imgs;

    /**
     * Only option and key are set here. The two flags start false, and my_answer and imgs start
     * null.
     */
    public QuestionOptionBean(String option, String key) {
        this.option = option;
        this.key = key;
    }

    public String getOption() {
        return option;
    }

    public String getKey() {
        return key;
    }

    public String getMy_answer() {
        return my_answer;
    }

    public void setMy_answer(String my_answer) {
        this.my_answer = my_answer;
    }

    public boolean getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }

    public boolean getIs_correct() {
        return is_correct;
    }

    public void setIs_correct(boolean is_correct) {
        this.is_correct = is_correct;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
