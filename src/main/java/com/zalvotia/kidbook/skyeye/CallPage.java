package com.zalvotia.kidbook.skyeye;

import java.util.List;

/**
 * A page of call records: {code, msg, data: {list: [CallDict]}}.
 */
public class CallPage {
    private int code;
    private String msg;
    private Data data;

    public CallPage() {
    }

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<CallDict> list;

        public Data() {
        }

        public List<CallDict> getList() {
            return list;
        }

        public void setList(List<CallDict> list) {
            this.list = list;
        }
    }
}
