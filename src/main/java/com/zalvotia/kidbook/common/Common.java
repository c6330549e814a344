package com.zalvotia.kidbook.common;

import com.zalvotia.kidbook.bean.Configuration;

/**
 * App-wide state shared between screens.
 */
public class Common {
    /** Deep-link parameters of the launch. */
    public static String jumpType;
    public static String libId;
    /** The app config from the server. */
    public static Configuration configuration;

    /** The read tab: member state, AR intercept, a page tracked, a book being read, a refused cover. */
    public static boolean ismember;
    public static boolean intercept;
    public static boolean status;
    public static boolean isReading;
    public static int filterID;
    /** The book and the date (yyyy-MM-dd) of the last sign-in. */
    public static String LATEST_SIGN_IN_BOOKID;
    public static String LATEST_SIGN_IN_DATE;
    /** The reading game: 0 or 1 playing, 2 to buy, 3 done. */
    public static int game_status;
    /** Set to go to the team tab's action plan, and on the first sign-in of the user. */
    public static boolean toActionPlan;
    public static boolean is_first_sign_in;
    /** The device as the reading records report it. */
    public static String DEVICE_INFO;
    /** Set by a member page to go to the read tab when the home page shows again. */
    public static boolean toImageAI;
    /** The sign-in date a game page hands back (clock mode 2), or "". */
    public static String BACKUP_SIGN_IN_DATE;
    /** The type of the bound device ("4": live video). */
    public static String DEVICE_TYPE;
    /** The state (ThemeGame.game) of the first reading game, as the book tab's game banner last reported. */
    public static int game_120_status;
    /** The state of the second reading game. */
    public static int game_second_status;
}
