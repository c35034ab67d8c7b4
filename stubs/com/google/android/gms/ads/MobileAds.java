// Stand-in for the Mobile Ads SDK, which isn't served here: it keeps the app id and serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String appId;

    public static void initialize(Context context, String applicationCode) {
        appId = applicationCode;
    }
}
