// Stand-in for an ad network's full-screen interstitial ad: no ad service is reachable here, so it shows nothing.
package com.belverex.photomovie.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void show() {
    }
}
