/*
 * Groups questions under one type title and can travel in a Parcel. writeToParcel writes the
 * question list and then the title, and the protected constructor reads them in that order. Each
 * QuestionBean in the list is itself Parcelable and is rebuilt through its own CREATOR.
 */
package com.example.gzj.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 题型及其题目
 */
public class QuestionTypeBean implements Parcelable {
    private List<QuestionBean> questionList;
    private String title;

    public List<QuestionBean> getQuestionList() {
        return questionList;
    }

    public String getTitle() {
        return title;
    }

    protected QuestionTypeBean(Parcel in) {
        ClassLoader l = getClass().getClassLoader();
        // The class loader lets readValue find QuestionBean's CREATOR for each element.
        questionList = (List<QuestionBean>) in.readValue(l);
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(questionList);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuestionTypeBean> CREATOR = new Creator<QuestionTypeBean>() {
        @Override
        public QuestionTypeBean createFromParcel(Parcel in) {
            return new QuestionTypeBean(in);
        }

        @Override
        public QuestionTypeBean[] newArray(int size) {
            return new QuestionTypeBean[size];
        }
    };
}
