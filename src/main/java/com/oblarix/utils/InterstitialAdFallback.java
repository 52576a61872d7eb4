/*
 * Decides whether an interstitial is shown, and from which network, each time showInterstitial is
 * called, using one shared call counter. Every call increments counter. When AdMob rotation is
 * enabled and counter hits adInterval, a random pick chooses AdMob, AppLovin or AdColony.
 * Otherwise each enabled network whose interval equals counter is shown in turn. Flags and
 * intervals are public statics set elsewhere before calls, and no completion is reported back to
 * the caller.
 */
package com.oblarix.utils;

import android.content.Context;
import android.os.Bundle;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class InterstitialAdFallback {

    /**
     * Per-network switches and call counts; a network fires only on the call where counter equals
     * its interval.
     */
    public static boolean adMobEnabled;
    public static int adInterval;

    public static boolean appLovinEnabled;
    public static int appLovinInterval;

    public static boolean adColonyEnabled;
    public static int adColonyInterval;

    public static boolean flurryEnabled;
    public static int flurryInterval;


    private static Random random = new Random();
    private static int lastChoice;
    /**
     * Calls since the last ad fired; reset to 0 by whichever branch fires.
     */
    private static int counter = 0;

    private static AppLovinAd appLovinAd;


    public static void showInterstitial(final Context context) {
        counter++;
        // Drawn on every call but read only in the rotation branch: 0 and 4 show nothing, 1 is
        // AdMob, 2 AppLovin, 3 AdColony.
        int choice = random.nextInt(5);
        lastChoice = choice;

        // Equality is tested and counter counts up from 1, so with adInterval 3 calls 1 and 2 take
        // the else branch and call 3 rotates; an interval of 0 never matches here.
        if (adMobEnabled && counter == adInterval) {
            counter = 0;
            if (choice == 1) {
                // The AdMob pick is further gated on AdConfig.adInterval being 0; otherwise this
                // pick shows nothing.
                if (AdConfig.adInterval == 0) {
                    final InterstitialAd interstitialAd = new InterstitialAd(context);
                    interstitialAd.setAdUnitId(AdConfig.interstitialUnitId);
                    g.g.a.a.d_2 consentStatus = g.g.a.a.c();
                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                    // A NON_PERSONALIZED status adds npa=1 to the AdMobAdapter extras, AdMob's
                    // flag for non-personalized requests.
                    if (consentStatus == g.g.a.a.d_2.NON_PERSONALIZED) {
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");
                        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                    }
                    interstitialAd.loadAd(adRequestBuilder.build());
                    interstitialAd.show();
                    counter = 0;
                    // If the ad is not loaded right after the first request, a second request goes
                    // out with the same npa rule.
                    if (!interstitialAd.isLoaded()) {
                        AdRequest.Builder retryRequestBuilder = new AdRequest.Builder();
                        if (consentStatus == g.g.a.a.d_2.NON_PERSONALIZED) {
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            retryRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                        }
                        interstitialAd.loadAd(retryRequestBuilder.build());
                    }
                    // The listener is attached after the loads are issued; a load that completes
                    // shows the ad from onAdLoaded.
                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            interstitialAd.show();
                        }
                    });
                }
            }
            if (choice == 2) {
                System.out.println("APPLOVIN");
                showAppLovinAd(context);
            }

            if (choice == 3) {
                System.out.println("FLURRY");
                showAdColonyAd(context);
            }
            if (choice == 4) {
                System.out.println("AdinCubes");
            }
        } else {

            // These checks run in sequence and each resets counter to 0, so a later check can also
            // fire in the same call: interstitial at interval 3 plus AppLovin at interval 0 shows
            // both on call 3.
            if (AdConfig.interstitialEnabled && counter == AdConfig.adInterval) {
                final InterstitialAd interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(AdConfig.interstitialUnitId);
                g.g.a.a.d_2 consentStatus = g.g.a.a.c();
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                if (consentStatus == g.g.a.a.d_2.NON_PERSONALIZED) {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                }
                interstitialAd.loadAd(adRequestBuilder.build());
                interstitialAd.show();
                counter = 0;
                if (!interstitialAd.isLoaded()) {
                    AdRequest.Builder retryRequestBuilder = new AdRequest.Builder();
                    if (consentStatus == g.g.a.a.d_2.NON_PERSONALIZED) {
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");
                        retryRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                    }
                    interstitialAd.loadAd(retryRequestBuilder.build());
                }
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        interstitialAd.show();
                    }
                });
            }
            if (appLovinEnabled && counter == appLovinInterval) {
                showAppLovinAd(context);
                counter = 0;
            }
            // Flurry only resets the counter; no ad is requested.
            if (flurryEnabled && counter == flurryInterval) {
                counter = 0;
            }
            if (adColonyEnabled && counter == adColonyInterval) {
                System.out.println("CLLCLD " + counter);
                showAdColonyAd(context);
                counter = 0;
            }
        }
    }


    /**
     * Loads the next interstitial-size ad and, once received, stores it and shows it in a new
     * dialog; a failed load does nothing.
     */
    public static void showAppLovinAd(final Context context) {
        AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                InterstitialAdFallback.appLovinAd = appLovinAd;
                com.applovin.adview.AppLovinInterstitialAdDialog appLovinInterstitialAdDialog = com.applovin.adview.AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
                appLovinInterstitialAdDialog.showAndRender(appLovinAd);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
            }
        });
    }

    /**
     * Shows the interstitial as soon as the request is filled; a request that is not filled has no
     * handler.
     */
    public static void showAdColonyAd(Context context) {
        AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                ad.show();
            }
        });
    }

}
