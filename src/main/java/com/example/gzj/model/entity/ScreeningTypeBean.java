/*
 * One practice filter choice with an id, a title, a question count, a selection flag and a
 * category. Every field except cate has a setter, so callers can change a choice in place.
 */
package com.example.gzj.model.entity;

/**
 * 练习筛选项
 */
public class ScreeningTypeBean {
    private Integer id;
    private String title;
    private Integer question_number;
    /**
     * isSelect is an Integer rather than a boolean, so it can hold null as well as any number.
     */
    private Integer isSelect;
    private Integer cate;

    public ScreeningTypeBean() {
    }

    /**
     * Builds a choice with only a title; id, question_number, isSelect and cate stay null.
     */
    public ScreeningTypeBean(String title) {
        this.title = title;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getQuestion_number() {
        return question_number;
    }

    public void setQuestion_number(Integer question_number) {
        this.question_number = question_number;
    }

    public Integer getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(Integer isSelect) {
        this.isSelect = isSelect;
    }

    public Integer getCate() {
        return cate;
    }
}
