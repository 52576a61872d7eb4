// Stand-in for AdColony's AdColonyInterstitial: showing does nothing.
package com.adcolony.sdk;

public class AdColonyInterstitial {

    public void show() {
    }
}
