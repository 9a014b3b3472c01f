/*
 * Holds practice filter options: category and data lists of ScreeningTypeBean, plus a list of
 * integer limits. All of them are read-only.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 练习筛选条件
 */
public class PracticeNumBean {
    private List<ScreeningTypeBean> cateList;
    private List<ScreeningTypeBean> data;
    private List<Integer> limitList;

    public List<ScreeningTypeBean> getCateList() {
        return cateList;
    }

    public List<ScreeningTypeBean> getData() {
        return data;
    }

    public List<Integer> getLimitList() {
        return limitList;
    }
}
