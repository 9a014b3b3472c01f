/*
 * Pairs a display title with a sortString, and adds an isCheck mark that callers can change.
 */
package com.example.gzj.model.entity;

/**
 * 课程排序方式
 */
public class CourseRankBean {
    private String title;
    private String sortString;
    /**
     * isCheck is a primitive int, so a new instance starts at 0 until setIsCheck changes it.
     */
    private int isCheck;

    public CourseRankBean(String title, String sortString) {
        this.title = title;
        this.sortString = sortString;
    }

    public String getTitle() {
        return title;
    }

    public String getSortString() {
        return sortString;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }
}
