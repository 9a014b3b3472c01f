/*
 * Describes one information-collection form by id and title, with two untyped lists and two
 * integer flags. content and info are List<Object>, so their elements carry no declared type, and
 * readers must inspect or cast each one.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 信息收集表
 */
public class InformationCollectionBean {
    private Integer collection_id;
    private String collection_title;
    private List<Object> content;
    private List<Object> info;
    private Integer is_relation;
    private Integer is_required;

    public Integer getCollection_id() {
        return collection_id;
    }

    public String getCollection_title() {
        return collection_title;
    }

    public List<Object> getContent() {
        return content;
    }

    public List<Object> getInfo() {
        return info;
    }

    public Integer getIs_relation() {
        return is_relation;
    }

    public Integer getIs_required() {
        return is_required;
    }
}
