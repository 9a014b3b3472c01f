/*
 * One article category, made of an id and its title, both read through getters.
 */
package com.example.gzj.model.entity;

/**
 * 资讯分类
 */
public class InformationKindBean {
    private Integer id;
    private String title;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
