package com.zalvotia.kidbook.discern;

/**
 * The kinds of guide dialogs; JSCALL is a guide a web page asks for.
 */
public enum GuideType {
    NORMAL, GAME_BUY, NOTICE, BOOK_CUT, EXPLAIN, GAME_ON, JSCALL
}
