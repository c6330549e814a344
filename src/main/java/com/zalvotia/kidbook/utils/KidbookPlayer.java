package com.zalvotia.kidbook.utils;

/**
 * The reading space's audio player (the daily study): the app's audio player.
 */
public class KidbookPlayer extends AudioPlayerUtilNew {

    public KidbookPlayer(NewPlayerCallBack callBack) {
        super(callBack);
    }
}
