/*
 * Holds the points rule text as a single content string.
 */
package com.example.gzj.model.entity;

/**
 * 积分规则
 */
public class IntegralRuleBean {
    private String content;

    public String getContent() {
        return content;
    }
}
