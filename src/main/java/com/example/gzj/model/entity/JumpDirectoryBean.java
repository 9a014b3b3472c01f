/*
 * Carries a directory position that is set once in the constructor and read by getPosition.
 */
package com.example.gzj.model.entity;

/**
 * 跳到目录，-1 为第一节
 */
public class JumpDirectoryBean {
    private int position;

    public JumpDirectoryBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
