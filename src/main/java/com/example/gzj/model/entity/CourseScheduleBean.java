/*
 * Read-only record of one live schedule entry: names, images, date and time strings, and the live
 * numbers. Having only getters, each field keeps the value it was given at creation, and the boxed
 * ones may be null.
 */
package com.example.gzj.model.entity;

/**
 * 直播课表
 */
public class CourseScheduleBean {
    private String title;
    private String goods_name;
    private String teacher_name;
    private String thumb;
    private String teacher_thumb;
    /**
     * The date and both times are kept as strings, so sorting or comparing entries needs parsing
     * first; nothing here checks their format.
     */
    private String dateString;
    private String startTime;
    private String endTime;
    /**
     * These numbers are boxed Integer, so each may be null and must be checked before unboxing.
     */
    private Integer live_status;
    private Integer course_mode;
    private Integer course_people;
    private Integer live_id;
    private Integer live_join_open;

    public String getTitle() {
        return title;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTeacher_thumb() {
        return teacher_thumb;
    }

    public String getDateString() {
        return dateString;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getLive_status() {
        return live_status;
    }

    public Integer getCourse_mode() {
        return course_mode;
    }

    public Integer getCourse_people() {
        return course_people;
    }

    public Integer getLive_id() {
        return live_id;
    }

    public Integer getLive_join_open() {
        return live_join_open;
    }
}
