/*
 * Holds the values needed to enter a live room: the live_cloud number, an access token, a room id
 * and a student code. All of them are read-only here.
 */
package com.example.gzj.model.entity;

/**
 * 直播间
 */
public class LivePathBean {
    private Integer live_cloud;
    private String access_token;
    private String room_id;
    private String student_code;

    public Integer getLive_cloud() {
        return live_cloud;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getStudent_code() {
        return student_code;
    }
}
