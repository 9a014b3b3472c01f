/*
 * Holds one page of practice questions grouped by type, together with an exam id and the last page
 * number, and can be sent in a Parcel. The two ints go through writeInt and readInt, and the group
 * list through writeValue and readValue. Both directions use the same order.
 */
package com.example.gzj.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 练习题组
 */
public class PracticeQuestionListBean implements Parcelable {
    private int exam_id;
    private int last_page;
    private List<QuestionTypeBean> data;

    public int getExam_id() {
        return exam_id;
    }

    public int getLast_page() {
        return last_page;
    }

    public List<QuestionTypeBean> getData() {
        return data;
    }

    protected PracticeQuestionListBean(Parcel in) {
        exam_id = in.readInt();
        last_page = in.readInt();
        // readValue rebuilds the list as an ArrayList. Its Parcelable QuestionTypeBean elements
        // are recreated through their CREATOR, which is found with this class loader.
        data = (List<QuestionTypeBean>) in.readValue(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(exam_id);
        dest.writeInt(last_page);
        dest.writeValue(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PracticeQuestionListBean> CREATOR = new Creator<PracticeQuestionListBean>() {
        @Override
        public PracticeQuestionListBean createFromParcel(Parcel in) {
            return new PracticeQuestionListBean(in);
        }

        @Override
        public PracticeQuestionListBean[] newArray(int size) {
            return new PracticeQuestionListBean[size];
        }
    };
}
