// Stand-in for the snmi splash ad SDK (an ad service): nothing is fetched, so no splash ad is cached.
package com.snmi.sdk;

import android.content.Context;

public class Ad {

    public static void prepareSplashAd(Context context, String appId, String slotId) {
    }
}
