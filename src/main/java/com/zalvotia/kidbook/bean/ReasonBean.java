package com.zalvotia.kidbook.bean;

import com.zalvotia.kidbook.bean2.BaseBean;

/**
 * Why the last publish was rejected: {code, msg, data{reason}}; code 1 is success.
 */
public class ReasonBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String reason;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
