/*
 * Holds questions grouped by type for an exam or practice set, with the exam id and timing, and
 * can travel in a Parcel. Only data can be replaced, through setData; the three ints are
 * read-only. writeToParcel writes the list and then three ints, and the protected constructor
 * reads them in that same order.
 */
package com.example.gzj.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 题目列表（按题型）
 */
public class QuestionListBean implements Parcelable {
    private List<QuestionTypeBean> data;
    private int exam_id;
    //考试：限时与已用时间（秒）
    private int time_limit;
    private int use_time;

    /**
     * Lets a caller build an empty instance and set data afterwards. The ints start at 0.
     */
    public QuestionListBean() {
    }

    public List<QuestionTypeBean> getData() {
        return data;
    }

    public void setData(List<QuestionTypeBean> data) {
        this.data = data;
    }

    public int getExam_id() {
        return exam_id;
    }

    public int getTime_limit() {
        return time_limit;
    }

    public int getUse_time() {
        return use_time;
    }

    protected QuestionListBean(Parcel in) {
        ClassLoader l = getClass().getClassLoader();
        // readValue rebuilds the list and its Parcelable QuestionTypeBean elements, using this
        // class loader to find their CREATOR.
        data = (List<QuestionTypeBean>) in.readValue(l);
        exam_id = in.readInt();
        time_limit = in.readInt();
        use_time = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(data);
        dest.writeInt(exam_id);
        dest.writeInt(time_limit);
        dest.writeInt(use_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuestionListBean> CREATOR = new Creator<QuestionListBean>() {
        @Override
        public QuestionListBean createFromParcel(Parcel in) {
            return new QuestionListBean(in);
        }

        @Override
        public QuestionListBean[] newArray(int size) {
            return new QuestionListBean[size];
        }
    };
}
