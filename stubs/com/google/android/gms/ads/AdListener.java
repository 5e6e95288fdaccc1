/*
 * Stand-in for the Google Mobile Ads listener, an ad service that is not rebuilt here. Only the
 * members that the game calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
