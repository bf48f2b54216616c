// Stand-in for the snmi splash ad SDK (an ad service): no ad is ever cached, and nothing is reported.
package com.snmi.sdk;

import android.content.Context;
import android.view.View;

public class SplashFullScreenAD {

    public SplashFullScreenAD(Context context) {
    }

    public SplashADInfo getSplashAD(String slotId) {
        return null;
    }

    public void sendSplashADShowLog(SplashADInfo ad, View view) {
    }

    public void clickSplashAD(SplashADInfo ad, String[] positions) {
    }
}
