/*
 * Holds one entry of a works list as a mutable bean: the forum and member ids, the author's
 * nickname and head image, the title, cover and content type, a praise flag and the praise and
 * comment counts. Each field has its own getter and setter, and none of them checks what it is
 * given.
 */
package com.zalvotia.kidbook.bean3;

/**
 * A community work (pictures or a video) in a works list.
 */
public class Works {
    private int forumId;
    private int memberId;
    private String nickName;
    private String headImg;
    private String title;
    private String cover;
    private String contentType;
    /**
     * Kept as a String, not a boolean, so the setter stores any text, null included.
     */
    private String isPraise;
    /**
     * The counts are plain ints, and the setters accept any value, negative ones too.
     */
    private int praiseNum;
    private int commentNum;

    public int getForumId() {
        return forumId;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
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
