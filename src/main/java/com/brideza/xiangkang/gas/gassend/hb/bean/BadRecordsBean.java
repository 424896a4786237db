/*
 * Holds the bad-record answer: a flag, a total score and a list of dated, scored text records in
 * the nested type. It has accessors only, and nothing here checks that the total equals the sum of
 * the record scores.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

/**
 * Answer of operator/BadRecord: success flag, total score and the scored records.
 */
public class BadRecordsBean {

    /**
     * Boxed Boolean, so getSuccess can return null. Writing if (bean.getSuccess()) unboxes the
     * value and throws on null, so compare with Boolean.TRUE.equals instead.
     */
    private Boolean success;
    /**
     * Boxed like the flag, so an unset total returns null. Adding it to an int without a null
     * check throws.
     */
    private Integer totalScore;
    private List<DataDTO> data;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Integer getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * A static nested class, so records can be created on their own without an outer instance. The
     * creation time is kept as text, and the score is a nullable Integer.
     */
    public static class DataDTO {
        private String creationTime;
        private Integer score;
        private String content;

        public String getCreationTime() {
            return creationTime;
        }

        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }

        public Integer getScore() {
            return score;
        }

        public void setScore(Integer score) {
            this.score = score;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
