package com.zalvotia.kidbook.bean;

/**
 * The unread message count: {code, msg, data{msgNum, systemMsgNum, msgType}}; code 1 is success.
 */
public class MsgNumBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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
