/*
 * An immutable pair of ints, isShow and mode, fixed by the constructor; there are no setters, so a
 * change needs a new instance.
 */
package com.example.gzj.model.entity;

/**
 * 显示 / 隐藏答案
 */
public class ShowAnswerBean {
    private int isShow;
    private int mode;

    public ShowAnswerBean(int isShow, int mode) {
        this.isShow = isShow;
        this.mode = mode;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getMode() {
        return mode;
    }
}
