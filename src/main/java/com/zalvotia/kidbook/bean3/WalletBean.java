/*
 * Holds the wallet's two amounts as doubles and the two referral counts as ints, all 0 until set
 * through plain accessors.
 */
package com.zalvotia.kidbook.bean3;

/**
 * The wallet: balance, total earnings and referral counts.
 */
public class WalletBean {
    /**
     * A double, so amounts can carry binary rounding: for example, 0.1 + 0.2 gives
     * 0.30000000000000004, so format the value before showing it.
     */
    private double money;
    private double totalMoney;
    private int registerCount;
    private int transactionCount;

    public WalletBean() {
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getRegisterCount() {
        return registerCount;
    }

    public void setRegisterCount(int registerCount) {
        this.registerCount = registerCount;
    }

    public int getTransactionCount() {
        return transactionCount;
    }

    public void setTransactionCount(int transactionCount) {
        this.transactionCount = transactionCount;
    }
}
