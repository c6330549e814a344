/*
 * Describes one AR book as plain fields with getters and setters: id, target data sets, update
 * time, folders, audio count and game and read flags. isRead and isGame turn the int flags into
 * booleans. isSame tells whether another ArBook is the same book at the same update time, and
 * clone makes a field-by-field copy.
 */
package com.zalvotia.kidbook.bean;

/**
 * A book loaded into the AR engine: its targets (datasets), audio folder and flags.
 */
public class ArBook implements Cloneable {
    private int bookId;
    private String dstUrl;
    /**
     * Compared in isSame together with bookId, so a newer upload of the same book counts as a
     * different one.
     */
    private long dstUpdateTime;
    private int isGame;
    private int gameType;
    private int isRead;
    private String bookName;
    private String folder;
    private int audioCount;
    private String dataSets;
    private String srcPath;
    private long cacheID;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getDstUrl() {
        return dstUrl;
    }

    public void setDstUrl(String dstUrl) {
        this.dstUrl = dstUrl;
    }

    public long getDstUpdateTime() {
        return dstUpdateTime;
    }

    public void setDstUpdateTime(long dstUpdateTime) {
        this.dstUpdateTime = dstUpdateTime;
    }

    public int getIsGame() {
        return isGame;
    }

    public void setIsGame(int isGame) {
        this.isGame = isGame;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public int getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public String getDataSets() {
        return dataSets;
    }

    public void setDataSets(String dataSets) {
        this.dataSets = dataSets;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public long getCacheID() {
        return cacheID;
    }

    public void setCacheID(long cacheID) {
        this.cacheID = cacheID;
    }

    /**
     * Only 1 counts as true; 0, 2 or any other value gives false. isGame below follows the same
     * rule.
     */
    public boolean isRead() {
        return isRead == 1;
    }

    public boolean isGame() {
        return isGame == 1;
    }

    /** A book found by its cover: every loaded book names one. */
    public boolean isCover() {
        // True for any nonzero bookId, negative ids included; 0 is the unset default.
        return bookId != 0;
    }

    /** The same book in the same version. */
    public boolean isSame(ArBook other) {
        // Example: bookId 5 on both sides with update times 100 and 200 gives false, and a null
        // other also gives false.
        return other != null && other.bookId == bookId && other.dstUpdateTime == dstUpdateTime;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies every field. All fields are primitives or Strings, which cannot
        // change, so the copy shares nothing mutable.
        return super.clone();
    }

    @Override
    public String toString() {
        // Prints only the id, the name and the two flags, leaving out paths, URLs and data sets.
        return "ArBook{bookId=" + bookId + ", bookName=" + bookName + ", isGame=" + isGame + ", isRead=" + isRead + "}";
    }

}
