/*
 * Contract for views; BaseActivity calls initView at the end of onCreate.
 */
package com.example.gzj.base;

public interface BaseView {

    void initView();
}
