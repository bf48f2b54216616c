// Stand-in for the snmi ad library (an ad service): there is no ad, so the container stays empty.
package com.snmi.lib.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class MessageADUtils {
    private static final MessageADUtils INSTANCE = new MessageADUtils();

    public static MessageADUtils getInstance() {
        return INSTANCE;
    }

    public void loadExpressAd(Context context, String codeId, FrameLayout container, int width, int height) {
    }
}
