/*
 * Records one answered question through a constructor that sets all five fields; answer, id and
 * type_id can be read back through getters.
 */
package com.example.gzj.model.entity;

/**
 * 做完一题
 */
public class DoneBean {
    private String answer;
    private int id;
    private int type_id;
    private int position;
    /**
     * Boxed, so it may be passed in as null.
     */
    private Integer isRight;

    public DoneBean(String answer, int id, int type_id, int position, Integer isRight) {
        this.answer = answer;
        this.id = id;
        this.type_id = type_id;
        this.position = position;
        this.isRight = isRight;
    }

    public String getAnswer() {
        return answer;
    }

    public int getId() {
        return id;
    }

    public int getType_id() {
        return type_id;
    }
}
