// Stand-in for StartApp's ad service: shows no ad and lets the caller go on.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public static void showAd(Context context) {
    }
}
