/*
 * Types a reply whose data carries unread counts, taking code, msg and isSuccess from MassBean.
 */
package com.zalvotia.kidbook.bean;

/**
 * The unread message count: {code, msg, data{msgNum, systemMsgNum, msgType}}; code 1 is success.
 */
public class MsgNumBean extends MassBean<MsgNumBean.DataBean> {

    /**
     * The class is static, so it is built without a MsgNumBean; its counts stay 0 and msgType
     * stays null until set.
     */
    public static class DataBean {
        private int msgNum;
        private int systemMsgNum;
        private String msgType;

        public int getMsgNum() {
            return msgNum;
        }

        public void setMsgNum(int msgNum) {
            this.msgNum = msgNum;
        }

        public int getSystemMsgNum() {
            return systemMsgNum;
        }

        public void setSystemMsgNum(int systemMsgNum) {
            this.systemMsgNum = systemMsgNum;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }
    }
}
