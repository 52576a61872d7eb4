/*
 * Global ad settings held in mutable static fields that other code sets and the interstitial
 * helpers read. dataUrl is fixed once, at class load, from the tvhub.baseUrl system property or
 * its default.
 */
package com.oblarix.utils;

import java.io.Serializable;

public class AdConfig implements Serializable {

    private static String baseUrl = System.getProperty("tvhub.baseUrl", "https://www.media-portal.example/app/");
    public static final String dataUrl = baseUrl + "data.php";

    public static boolean admobEnabled = false;
    public static String admobUnitId ;
    public static int admobInterval = 0;

    public static boolean interstitialEnabled = false;
    public static String interstitialUnitId;
    public static String secondaryUnitId;
    public static int adInterval = 0;
    public static String publisherId;

}
