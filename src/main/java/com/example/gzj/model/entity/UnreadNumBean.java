/*
 * An immutable pair of a position and an isHaveUnread int flag, both set only by the constructor
 * and read through getters.
 */
package com.example.gzj.model.entity;

/**
 * 有无未读消息
 */
public class UnreadNumBean {
    private int position;
    private int isHaveUnread;

    public UnreadNumBean(int position, int isHaveUnread) {
        this.position = position;
        this.isHaveUnread = isHaveUnread;
    }

    public int getPosition() {
        return position;
    }

    public int getIsHaveUnread() {
        return isHaveUnread;
    }
}
