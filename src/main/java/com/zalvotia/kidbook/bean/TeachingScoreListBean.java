/*
 * Wraps the single TeachingScore of the reply; getTeachingScore returns null until
 * setTeachingScore is called.
 */
package com.zalvotia.kidbook.bean;

/**
 * The data of teaching/english/score.
 */
public class TeachingScoreListBean {
    private TeachingScore teachingScore;

    public TeachingScore getTeachingScore() {
        return teachingScore;
    }

    public void setTeachingScore(TeachingScore teachingScore) {
        this.teachingScore = teachingScore;
    }
}
