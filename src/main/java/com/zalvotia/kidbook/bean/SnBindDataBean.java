/*
 * Types the bound-device reply by binding MassBean's data to the nested DataBean of sn, type and
 * uid.
 */
package com.zalvotia.kidbook.bean;

/**
 * The user's bound device: {code, msg, data: {sn, type, uid}}; type "4" is the live-video device.
 */
public class SnBindDataBean extends MassBean<SnBindDataBean.DataBean> {

    public SnBindDataBean() {
    }

    public static class DataBean {
        private String sn;
        /**
         * type is text, so the device kind is compared as a string such as "4"; it is null until
         * set.
         */
        private String type;
        private String uid;

        public DataBean() {
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
