/*
 * Types the popup reply by binding MassBean's data to the nested Data. isSuccess checks only the
 * code, so callers must still read data.state before they show anything.
 */
package com.zalvotia.kidbook.bean;

/**
 * The sign-in popup of the book tab: shown while data.state is "1"; contentType "3" is the first
 * game, "4" the second.
 */
public class PopupBean extends MassBean<PopupBean.Data> {

    public static class Data {
        /**
         * state and contentType are text, so callers compare them as strings such as "1", "3" or
         * "4", not as numbers.
         */
        private String state;
        private String contentType;
        /**
         * Titles and content are shown as given, and any that is left unset stays null.
         */
        private String bigTitle;
        private String smallTitle;
        private String content;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getBigTitle() {
            return bigTitle;
        }

        public void setBigTitle(String bigTitle) {
            this.bigTitle = bigTitle;
        }

        public String getSmallTitle() {
            return smallTitle;
        }

        public void setSmallTitle(String smallTitle) {
            this.smallTitle = smallTitle;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
