/*
 * Holds one book's AR material and audio packages: download URLs, MD5 sums, update times, sizes,
 * local path and folder, plus the game and read flags. Equality and hashing use only bookId. Two
 * Cate objects for the same book therefore match in sets and lists even when their packages, times
 * or ids differ.
 */
package com.zalvotia.kidbook.bean;

/**
 * A book's AR packages as the server describes them (book/v2/ar/phone/{uid}) and as the cache keeps them.
 */
public class Cate {
    /**
     * A boxed Long, so it stays null until set; equals and hashCode ignore it.
     */
    private Long id;
    private int bookId;
    private String bookName;
    private String matZipUrl;
    /**
     * MD5 sum of the material zip, kept together with its URL and update time.
     */
    private String matZipMd5;
    private long matUpdateTime;
    private String audioZipUrl;
    private String audioZipMd5;
    private long audioUpdateTime;
    private int isGame;
    private int isRead;
    private int gameType;
    private String path;
    private String folder;
    private int audioCount;
    /**
     * Size of the material package; audioSize below holds the size of the audio package.
     */
    private long mataSize;
    private long audioSize;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getMatZipUrl() {
        return matZipUrl;
    }

    public void setMatZipUrl(String matZipUrl) {
        this.matZipUrl = matZipUrl;
    }

    public String getMatZipMd5() {
        return matZipMd5;
    }

    public void setMatZipMd5(String matZipMd5) {
        this.matZipMd5 = matZipMd5;
    }

    public long getMatUpdateTime() {
        return matUpdateTime;
    }

    public void setMatUpdateTime(long matUpdateTime) {
        this.matUpdateTime = matUpdateTime;
    }

    public String getAudioZipUrl() {
        return audioZipUrl;
    }

    public void setAudioZipUrl(String audioZipUrl) {
        this.audioZipUrl = audioZipUrl;
    }

    public String getAudioZipMd5() {
        return audioZipMd5;
    }

    public void setAudioZipMd5(String audioZipMd5) {
        this.audioZipMd5 = audioZipMd5;
    }

    public long getAudioUpdateTime() {
        return audioUpdateTime;
    }

    public void setAudioUpdateTime(long audioUpdateTime) {
        this.audioUpdateTime = audioUpdateTime;
    }

    public int getIsGame() {
        return isGame;
    }

    public void setIsGame(int isGame) {
        this.isGame = isGame;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public long getMataSize() {
        return mataSize;
    }

    public void setMataSize(long mataSize) {
        this.mataSize = mataSize;
    }

    public long getAudioSize() {
        return audioSize;
    }

    public void setAudioSize(long audioSize) {
        this.audioSize = audioSize;
    }

    /** The same book. */
    @Override
    public boolean equals(Object o) {
        // Compares only bookId. A Cate with id 3 and bookId 7 equals one with id 9 and bookId 7,
        // while null or any other type gives false.
        return o instanceof Cate && ((Cate) o).bookId == bookId;
    }

    @Override
    public int hashCode() {
        // Using bookId itself as the hash keeps hashCode consistent with equals.
        return bookId;
    }

    @Override
    public String toString() {
        // URLs, MD5 sums, times and flags are left out of the text.
        return "Cate{id=" + id + ", bookId=" + bookId + ", bookName=" + bookName + ", folder=" + folder
                + ", mataSize=" + mataSize + ", audioSize=" + audioSize + "}";
    }

}
