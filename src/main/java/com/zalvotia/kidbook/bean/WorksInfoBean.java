package com.zalvotia.kidbook.bean;

/**
 * A work's details as the detail screens hand them back: {code, msg, data}.
 */
public class WorksInfoBean extends MassBean<WorksInfoBean.DataBean> {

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
