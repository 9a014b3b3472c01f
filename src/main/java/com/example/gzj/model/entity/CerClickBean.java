/*
 * Wraps one open-type code. The only constructor takes that code, so the field default of 0 never
 * survives construction.
 */
package com.example.gzj.model.entity;

public class CerClickBean {


//    显示（点击）的类型
//    1 顶部第一个
//    2 顶部第二个
//    3 低部 圆点
//    4 底部 列表
    private int openType = 0;

    public CerClickBean(int openType) {
        this.openType = openType;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }
}
