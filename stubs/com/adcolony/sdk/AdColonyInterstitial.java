// Stand-in for AdColony's AdColonyInterstitial: showing (j()) does nothing.
package com.adcolony.sdk;

public class AdColonyInterstitial {

    public void j() {
    }
}
