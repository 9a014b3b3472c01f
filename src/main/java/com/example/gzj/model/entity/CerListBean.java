/*
 * Describes one level of a tree: bank reuses this same class, so a category and its entries share
 * every field. isSelect is the only field with a setter, so it is the one callers change in place.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 题库分类，bank 为其下的题库（同一结构）
 */
public class CerListBean {
    private Integer id;
    private Integer subject_id;
    private String title;
    private String thumb;
    private Integer isSelect;
    /**
     * bank may be null, and each entry may carry its own bank, so walking the tree needs a null
     * check at every level.
     */
    private List<CerListBean> bank;

    public Integer getId() {
        return id;
    }

    public Integer getSubject_id() {
        return subject_id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public Integer getIsSelect() {
        return isSelect;
    }

    public List<CerListBean> getBank() {
        return bank;
    }

    public void setIsSelect(Integer isSelect) {
        this.isSelect = isSelect;
    }
}
