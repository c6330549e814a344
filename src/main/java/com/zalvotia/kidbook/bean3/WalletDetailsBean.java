/*
 * Wraps a page of wallet transactions as a list of nested ContentBean rows, each with a
 * description, creation time, amount, type code and id. The list is null until setContent is
 * called and is shared, not copied. Unlike WalletBean, the amount and time are strings here, so
 * any sum or sort needs parsing first.
 */
package com.zalvotia.kidbook.bean3;

import java.util.List;

/**
 * A page of wallet details: {content: [...]}; transactionType 2 is a withdrawal.
 */
public class WalletDetailsBean {
    private List<ContentBean> content;

    public WalletDetailsBean() {
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Static nested with an explicit no-argument constructor, so it can be created without a
     * WalletDetailsBean.
     */
    public static class ContentBean {
        private String transactionDescribe;
        private String createTime;
        /**
         * Text as sent, so its sign or format for a withdrawal is not decided here.
         */
        private String transactionMoney;
        /**
         * The only int of a row; the class does not limit it to type 2 or to any other code.
         */
        private int transactionType;
        private String transactionId;

        public ContentBean() {
        }

        public String getTransactionDescribe() {
            return transactionDescribe;
        }

        public void setTransactionDescribe(String transactionDescribe) {
            this.transactionDescribe = transactionDescribe;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getTransactionMoney() {
            return transactionMoney;
        }

        public void setTransactionMoney(String transactionMoney) {
            this.transactionMoney = transactionMoney;
        }

        public int getTransactionType() {
            return transactionType;
        }

        public void setTransactionType(int transactionType) {
            this.transactionType = transactionType;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }
    }
}
