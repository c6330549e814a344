package com.zalvotia.kidbook.bean;

/**
 * A reading game on the game banner: gameType (0 marathon, 1 first game, 2 second), game (0/1 in progress, 2 not opened, 3 ended), clock (signed in today), days read, poster and page.
 */
public class ThemeGame {
    private int gameType;
    private int game;
    private String toUrl;
    private String image;
    private boolean clock;
    private int days;
    private int totalReadBook;

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getGame() {
        return game;
    }

    public void setGame(int game) {
        this.game = game;
    }

    public String getToUrl() {
        return toUrl;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isClock() {
        return clock;
    }

    public void setClock(boolean clock) {
        this.clock = clock;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getTotalReadBook() {
        return totalReadBook;
    }

    public void setTotalReadBook(int totalReadBook) {
        this.totalReadBook = totalReadBook;
    }
}
