/*
 * Stand-in for the Google Mobile Ads request, an ad service that is not rebuilt here: it carries
 * nothing. Only the members that the game calls.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
