package com.evrarex.bengaliposterphotoframe.Adapter;

/**
 * Names of the nodes under PosterFrame/ in the Realtime Database: one for the home grid and one
 * for each category screen.
 */
public class FrameModel {
    public static String Category = "Category";
    public static String Trending = "Trending";
    public static String Rajniti = "Rajniti";
    public static String Ramadan = "Ramadan";
    public static String EidMubarak = "EidMubarak";
    public static String BengaliPohela = "BengaliPohela";
    public static String BijoyDibosh = "BijoyDibosh";
    public static String February21 = "February21";
    public static String March = "March";
}
