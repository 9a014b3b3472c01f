/*
 * A subject list made of Subject entries, each holding only an id and a title, read through
 * getters.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 科目列表
 */
public class SubjectListBean {
    private List<Subject> data;

    public List<Subject> getData() {
        return data;
    }

    /**
     * Because the class is static, a Subject can be built on its own without an enclosing
     * SubjectListBean instance.
     */
    public static class Subject {
        private Integer id;
        private String title;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
