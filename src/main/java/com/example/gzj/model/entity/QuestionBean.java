/*
 * Holds one question with its text, parse, answers, options and source chapters, plus answering
 * state that changes after loading, and can travel in a Parcel. Fields with only getters are
 * read-only here. optionBeanList, isRight, is_done, realPosition and userAnswer have setters.
 * writeToParcel and the protected constructor move all seventeen fields in one shared order, and
 * CREATOR calls that constructor.
 */
package com.example.gzj.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 题目
 */
public class QuestionBean implements Parcelable {
    private Integer id;
    private Integer type_id;
    private String title;
    private String parse;
    private String answer;
    private String correct_option;
    private String show_title;
    private List<String> option;
    private List<String> image_ids;
    /**
     * Unlike option, which holds plain strings, each entry here carries a key plus selection and
     * correctness flags. The list is parcelled as Serializable objects.
     */
    private List<QuestionOptionBean> optionBeanList;
    /**
     * Chapter is Serializable, so writeValue can write these list elements even though Chapter is
     * not Parcelable.
     */
    private List<Chapter> chapter_list;
    private Integer difficulty;
    private Integer isRight;
    private Integer is_done;
    private Integer seeAnswerClick;
    /**
     * realPosition is a primitive int, so it defaults to 0 and is parcelled with writeInt rather
     * than writeValue.
     */
    private int realPosition;
    private String userAnswer;

    /**
     * Creates an empty question in which every field is null except realPosition, which starts at
     * 0.
     */
    public QuestionBean() {
    }

    public Integer getId() {
        return id;
    }

    public Integer getType_id() {
        return type_id;
    }

    public String getTitle() {
        return title;
    }

    public String getParse() {
        return parse;
    }

    public String getAnswer() {
        return answer;
    }

    public String getCorrect_option() {
        return correct_option;
    }

    public String getShow_title() {
        return show_title;
    }

    public List<String> getOption() {
        return option;
    }

    public List<String> getImage_ids() {
        return image_ids;
    }

    public List<QuestionOptionBean> getOptionBeanList() {
        return optionBeanList;
    }

    public void setOptionBeanList(List<QuestionOptionBean> optionBeanList) {
        this.optionBeanList = optionBeanList;
    }

    public List<Chapter> getChapter_list() {
        return chapter_list;
    }

    public Integer getDifficulty() {
        return difficulty;
    }

    public Integer getIsRight() {
        return isRight;
    }

    public void setIsRight(Integer isRight) {
        this.isRight = isRight;
    }

    public Integer getIs_done() {
        return is_done;
    }

    public void setIs_done(Integer is_done) {
        this.is_done = is_done;
    }

    public Integer getSeeAnswerClick() {
        return seeAnswerClick;
    }

    public int getRealPosition() {
        return realPosition;
    }

    public void setRealPosition(int realPosition) {
        this.realPosition = realPosition;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    protected QuestionBean(Parcel in) {
        ClassLoader l = getClass().getClassLoader();
        // Boxed fields use readValue because writeValue recorded a type tag, and that tag also
        // lets null come back as null.
        id = (Integer) in.readValue(l);
        type_id = (Integer) in.readValue(l);
        title = in.readString();
        parse = in.readString();
        answer = in.readString();
        correct_option = in.readString();
        show_title = in.readString();
        // The list fields come back as ArrayLists. The casts are unchecked, so the element types
        // depend on writeToParcel having written matching lists.
        option = (List<String>) in.readValue(l);
        image_ids = (List<String>) in.readValue(l);
        optionBeanList = (List<QuestionOptionBean>) in.readValue(l);
        chapter_list = (List<Chapter>) in.readValue(l);
        difficulty = (Integer) in.readValue(l);
        isRight = (Integer) in.readValue(l);
        is_done = (Integer) in.readValue(l);
        seeAnswerClick = (Integer) in.readValue(l);
        // readInt pairs with writeInt in writeToParcel. Changing one side without the other shifts
        // every later read.
        realPosition = in.readInt();
        userAnswer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values by position, without names, so this order must match the
        // constructor's read order exactly. A new field must be added at the same spot in both
        // methods.
        dest.writeValue(id);
        dest.writeValue(type_id);
        dest.writeString(title);
        dest.writeString(parse);
        dest.writeString(answer);
        dest.writeString(correct_option);
        dest.writeString(show_title);
        dest.writeValue(option);
        dest.writeValue(image_ids);
        dest.writeValue(optionBeanList);
        dest.writeValue(chapter_list);
        dest.writeValue(difficulty);
        dest.writeValue(isRight);
        dest.writeValue(is_done);
        dest.writeValue(seeAnswerClick);
        dest.writeInt(realPosition);
        dest.writeString(userAnswer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuestionBean> CREATOR = new Creator<QuestionBean>() {
        @Override
        public QuestionBean createFromParcel(Parcel in) {
            return new QuestionBean(in);
        }

        @Override
        public QuestionBean[] newArray(int size) {
            return new QuestionBean[size];
        }
    };

    /**
     * 题目出处
     */
    public static class Chapter implements Serializable {
        /**
         * The source chapter of a question. Its boxed fields can each be null.
         */
        private Integer id;
        private Integer subject_id;
        private String title;
        private Integer mode;

        public Integer getId() {
            return id;
        }

        public Integer getSubject_id() {
            return subject_id;
        }

        public String getTitle() {
            return title;
        }

        public Integer getMode() {
            return mode;
        }
    }
}
