// Stand-in for AdColony's AdColonyInterstitialListener.
package com.adcolony.sdk;

/**
 * Unlike AdColony's class, this stub declares no onOpened, onClosed or onExpiring callbacks.
 */
public abstract class AdColonyInterstitialListener {

    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }
}
