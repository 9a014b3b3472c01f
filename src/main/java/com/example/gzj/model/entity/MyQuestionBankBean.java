/*
 * Holds the user's question bank as a list of Chapter entries. Each Chapter names a chapter or a
 * paper by id, subject id and titles, and mode tells which of the two kinds it is.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 我的题库
 */
public class MyQuestionBankBean {
    private List<Chapter> data;

    public List<Chapter> getData() {
        return data;
    }

    //章节或试卷，mode 1 为章节练习
    public static class Chapter {
        private Integer id;
        /**
         * mode is boxed and can be null, so check it for null before unboxing it to compare with
         * 1.
         */
        private Integer mode;
        private Integer subject_id;
        private String title;
        private String subject_title;

        public Integer getId() {
            return id;
        }

        public Integer getMode() {
            return mode;
        }

        public Integer getSubject_id() {
            return subject_id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubject_title() {
            return subject_title;
        }
    }
}
