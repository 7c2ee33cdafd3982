/*
 * Static fields shared across the app: the home activity reference and rating and mail settings
 * with their starting values.
 */
package com.tortania.mediaplayer.Activities;

public class AppState {
    public static HomeActivity homeActivity = null;
    public static int rateDown = 2;
    public static com.b.a.f mailMode = com.b.a.f.SEND_MAIL;
    public static int rateBound = 4;
    public static boolean rateNeverDown = false;
}
