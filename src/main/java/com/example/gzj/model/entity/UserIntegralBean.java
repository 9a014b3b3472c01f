/*
 * Plain data holder for a user's points: the current and total point values, plus one page of
 * IntegralBean records together with the number of the last page.
 */
package com.example.gzj.model.entity;

import java.util.List;

public class UserIntegralBean {

    private Long point;
    private Long total_point;
    private IntegralList list;


    public Long getPoint() {
        return point;
    }

    public void setPoint(Long point) {
        this.point = point;
    }

    public Long getTotal_point() {
        return total_point;
    }

    public void setTotal_point(Long total_point) {
        this.total_point = total_point;
    }

    public IntegralList getList() {
        return list;
    }

    public void setList(IntegralList list) {
        this.list = list;
    }

    /**
     * As a non-static inner class, each IntegralList instance is tied to an enclosing
     * UserIntegralBean and cannot be created without one.
     */
    public class IntegralList{
        private Integer last_page;
        private List<IntegralBean> data;

        public Integer getLast_page() {
            return last_page;
        }

        public void setLast_page(Integer last_page) {
            this.last_page = last_page;
        }

        public List<IntegralBean> getData() {
            return data;
        }

        public void setData(List<IntegralBean> data) {
            this.data = data;
        }
    }
}
