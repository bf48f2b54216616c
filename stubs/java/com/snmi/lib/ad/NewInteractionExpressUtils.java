// Stand-in for the snmi ad library (an ad service): there is no interstitial ad to show.
package com.snmi.lib.ad;

import android.app.Activity;

public class NewInteractionExpressUtils {

    public static void showExpressAdByDay(Activity activity, int duration, FullScreenVideoListener listener) {
        listener.onAdFailOrClose();
    }

    public interface FullScreenVideoListener {
        void onAdFailOrClose();
    }
}
