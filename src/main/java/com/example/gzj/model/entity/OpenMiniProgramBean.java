/*
 * Carries one position number, set in the constructor and read through getPosition.
 */
package com.example.gzj.model.entity;

/**
 * 打开电子书小程序页
 */
public class OpenMiniProgramBean {
    private int position;

    public OpenMiniProgramBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
