/*
 * Decides, on each showInterstitial call, whether to show an interstitial from AdMob, AppLovin,
 * StartApp or AdColony, and reports back through an AdCallback so the caller can continue. A
 * shared counter counts calls. When rotation is enabled and counter equals adInterval, a random
 * pick chooses the network. Otherwise the first enabled network in a fixed order is checked
 * against its own interval. Paths without an ad call onFinished at once; ad paths call it from
 * their network listeners.
 */
package com.oblarix.utils;

import android.content.Context;
import android.os.Bundle;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.Random;

public class InterstitialAdRotator {


    /**
     * Switches and intervals for rotation (adMobEnabled, adInterval) and for the single-network
     * checks; the AdMob check uses AdConfig.admobEnabled and admobInterval instead.
     */
    public static boolean adMobEnabled;
    public static boolean appLovinEnabled;
    public static boolean startAppEnabled;
    public static boolean adColonyEnabled;

    public static int adInterval;
    public static int appLovinInterval;
    public static int startAppInterval;
    public static int adColonyInterval;

    private static Random random = new Random();
    private static int lastChoice;
    /**
     * Calls since the last ad fired; only a branch that shows or rotates resets it.
     */
    private static int counter = 0;

    private static AppLovinAd appLovinAd;
    /**
     * Callback of the most recent showInterstitial call. Listeners read this field when they fire,
     * so a second call made before an ad closes routes the first ad's completion to the newer
     * callback.
     */
    private static AdCallback callback;

    /**
     * Requests the next ad, whose listener stores it in appLovinAd, then builds a dialog that
     * renders appLovinAd as it stands when showAndRender runs. onFinished runs when the load fails
     * or the dialog is hidden.
     */
    private static void showAppLovinAd(final Context context) {
        AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                InterstitialAdRotator.appLovinAd = appLovinAd;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                callback.onFinished();
            }
        });
        AppLovinInterstitialAdDialog appLovinInterstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
        appLovinInterstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                callback.onFinished();
            }
        });
        appLovinInterstitialAdDialog.showAndRender(appLovinAd);

    }

    public static void showInterstitial(final Context context, AdCallback callback) {
        // Stored first so that listeners started below see this call's callback.
        InterstitialAdRotator.callback = callback;
        counter++;
        int choice = random.nextInt(5);
        lastChoice = choice;

        // With adMobEnabled true and adInterval 4, calls 1 to 3 fall through to the fixed-order
        // chain below, and call 4 rotates and resets counter to 0.
        if (adMobEnabled && counter == adInterval) {
            counter = 0;
            // Rotation picks: 0 shows nothing and finishes at once, 1 is AdMob, 2 AppLovin, 3
            // AdColony, 4 StartApp.
            if (choice == 0) {
                callback.onFinished();
            }
            if (choice == 1) {
                // The AdMob pick loads only when AdConfig.admobInterval is 0; otherwise it
                // finishes without an ad.
                if (AdConfig.admobInterval == 0) {
                    final InterstitialAd interstitialAd = new InterstitialAd(context);
                    interstitialAd.setAdUnitId(AdConfig.admobUnitId);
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
                    // Checked right after the first request; if the ad is not yet loaded, a second
                    // request goes out with the same npa rule.
                    if (!interstitialAd.isLoaded()) {
                        AdRequest.Builder retryRequestBuilder = new AdRequest.Builder();
                        if (consentStatus == g.g.a.a.d_2.NON_PERSONALIZED) {
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            retryRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                        }
                        interstitialAd.loadAd(retryRequestBuilder.build());
                    }
                    // Set after the loads are issued: a completed load shows the ad, and closing
                    // it or a failed load reports onFinished.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // The field is named through the class because the callback parameter
                            // shadows it.
                            InterstitialAdRotator.callback.onFinished();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            InterstitialAdRotator.callback.onFinished();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            interstitialAd.show();
                        }
                    });
                } else {
                    callback.onFinished();
                }
            }
            if (choice == 2) {
                showAppLovinAd(context);
            }

            if (choice == 3) {
                showAdColonyAd(context);
            }
            if (choice == 4) {
                showStartAppAd(context);
            }
        } else if (AdConfig.admobEnabled) {
            if (counter == AdConfig.admobInterval) {
                final InterstitialAd interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(AdConfig.admobUnitId);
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
                    public void onAdClosed() {
                        super.onAdClosed();
                        InterstitialAdRotator.callback.onFinished();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        InterstitialAdRotator.callback.onFinished();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        interstitialAd.show();
                    }
                });
            } else {
                callback.onFinished();
            }
        } else if (appLovinEnabled) {
            // counter is reset after the request starts; the AppLovin listeners report onFinished
            // later.
            if (counter == appLovinInterval) {
                showAppLovinAd(context);
                counter = 0;
            } else {
                callback.onFinished();
            }
        } else if (startAppEnabled) {
            if (counter == startAppInterval) {
                showStartAppAd(context);
                counter = 0;
            } else {
                callback.onFinished();
            }
        } else if (adColonyEnabled) {
            if (counter == adColonyInterval) {
                showAdColonyAd(context);
                counter = 0;
            } else {
                callback.onFinished();
            }
        } else {
            // No network is enabled, so there is nothing to show and the call finishes
            // immediately.
            callback.onFinished();
        }
    }


    /**
     * onFinished runs when the request is not filled, or right after show() when it is filled, so
     * the caller continues without waiting for the AdColony ad to close.
     */
    private static void showAdColonyAd(final Context context) {
        AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", new AdColonyInterstitialListener() {
            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
                callback.onFinished();
            }

            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                ad.show();
                callback.onFinished();
            }
        });
    }

    private static void showStartAppAd(Context context) {
        final StartAppAd startAppAd = new StartAppAd(context);
        // The ad is shown once it has loaded; each way out ends in the callback once.
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd(new AdDisplayListener() {
                    // Click and display events are ignored; only hiding or not displaying the ad
                    // ends the flow.
                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adDisplayed(Ad ad) {

                    }

                    @Override
                    public void adHidden(Ad ad) {
                        callback.onFinished();
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        callback.onFinished();
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                callback.onFinished();
            }
        });
    }
}
