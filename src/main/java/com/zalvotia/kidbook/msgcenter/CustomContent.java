/*
 * Holds one stored push message as plain fields with getters and setters and no logic of its own.
 * MsgCenterActivity counts unread ones by matching localUserId to the account's user id, msgType
 * to 1 and read to false, so those three fields must be set on every message stored for the
 * message centre.
 */
package com.zalvotia.kidbook.msgcenter;

/**
 * A stored push message (greenDAO entity, table CUSTOM_CONTENT): who it was received for, its
 * kind (msgType), how it shows (showType 1 big card, 2 small card) and where it leads (jumpType 1
 * a web page, 2 in the app: indoorType 1 the book with this id), whether it was read, and how
 * often its dialog was shown and confirmed (count).
 */
public class CustomContent {
    /**
     * Boxed so it can be null, which greenDAO treats as no row key yet and fills in on insert.
     */
    private Long _id;
    /**
     * The unread count matches this against the account's user id, so a null or different value
     * keeps the message out of that account's count.
     */
    private String localUserId;
    private int msgType;
    private long receiveTime;
    /**
     * False until the message is marked read; only unread messages of type 1 add to the message
     * centre's count.
     */
    private boolean read;
    private int showType;
    private int jumpType;
    private int indoorType;
    /**
     * Separate from _id, the row key: this is the target's own id, such as the book when
     * indoorType is 1.
     */
    private int id;
    private int activityPushType;
    private int count;
    private String templateUrl;
    private String msgPic;
    private String title;
    private String content;

    public CustomContent() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public int getIndoorType() {
        return indoorType;
    }

    public void setIndoorType(int indoorType) {
        this.indoorType = indoorType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActivityPushType() {
        return activityPushType;
    }

    public void setActivityPushType(int activityPushType) {
        this.activityPushType = activityPushType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getMsgPic() {
        return msgPic;
    }

    public void setMsgPic(String msgPic) {
        this.msgPic = msgPic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
