/*
 * Stand-in for the ad service's full-screen ad, which is not rebuilt here: only its type is used.
 */
package com.google.android.gms.ads;

public class InterstitialAd {
}
