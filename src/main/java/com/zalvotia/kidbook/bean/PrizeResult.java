package com.zalvotia.kidbook.bean;

/**
 * The eggs a reading reward gave.
 */
public class PrizeResult {
    private int eggNum;

    public PrizeResult() {
    }

    public int getEggNum() {
        return eggNum;
    }

    public void setEggNum(int eggNum) {
        this.eggNum = eggNum;
    }
}
