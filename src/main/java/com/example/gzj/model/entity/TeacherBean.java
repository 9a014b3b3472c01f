/*
 * Describes one lecturer: id, name, picture, info text, content, an H5 link and two Integer flags.
 * The class implements Serializable, so whole instances can go through Java serialization. isLive
 * is the only field with a setter, so it is the one value callers can change after creation.
 */
package com.example.gzj.model.entity;

import java.io.Serializable;

/**
 * 讲师
 */
public class TeacherBean implements Serializable {
    private Integer id;
    private String teacher_name;
    private String thumb;
    private Integer isLive;
    private Integer is_at;
    private String info;
    private String content;
    private String h5_link;

    public Integer getId() {
        return id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getThumb() {
        return thumb;
    }

    public Integer getIsLive() {
        return isLive;
    }

    public void setIsLive(Integer isLive) {
        this.isLive = isLive;
    }

    public Integer getIs_at() {
        return is_at;
    }

    public String getInfo() {
        return info;
    }

    public String getContent() {
        return content;
    }

    public String getH5_link() {
        return h5_link;
    }
}
