package com.zalvotia.kidbook.bean;

/**
 * Why the last publish was rejected: {code, msg, data{reason}}; code 1 is success.
 */
public class ReasonBean extends MassBean<ReasonBean.DataBean> {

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
