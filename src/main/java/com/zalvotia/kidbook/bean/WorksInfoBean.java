package com.zalvotia.kidbook.bean;

import com.zalvotia.kidbook.bean2.BaseBean;

/**
 * A work's details as the detail screens hand them back: {code, msg, data}.
 */
public class WorksInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The fields of a work that a list row shows. */
    public static class DataBean {
        private int forumId;
        private String isPraise;
        private int praiseNum;
        private int commentNum;

        public int getForumId() {
            return forumId;
        }

        public void setForumId(int forumId) {
            this.forumId = forumId;
        }

        public String getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(String isPraise) {
            this.isPraise = isPraise;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }
    }
}
