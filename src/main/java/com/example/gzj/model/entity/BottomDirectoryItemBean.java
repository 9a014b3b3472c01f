/*
 * Pairs a CourseDirectoryBean with an int flag for whether it has child nodes. The only
 * constructor sets both values, so the field default of 0 is always replaced.
 */
package com.example.gzj.model.entity;

public class BottomDirectoryItemBean {

    //是否还有子节点 //0是没有 1是有
    private int haveSecond = 0;

    private CourseDirectoryBean bean;

    public BottomDirectoryItemBean(int haveSecond,
                                   CourseDirectoryBean bean) {
        this.haveSecond = haveSecond;
        this.bean = bean;
    }

    public int getHaveSecond() {
        return haveSecond;
    }

    public void setHaveSecond(int haveSecond) {
        this.haveSecond = haveSecond;
    }

    public CourseDirectoryBean getBean() {
        return bean;
    }

    public void setBean(CourseDirectoryBean bean) {
        this.bean = bean;
    }
}
