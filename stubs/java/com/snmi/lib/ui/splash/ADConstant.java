// Stand-in for the snmi ad library's constants: ad slot ids and minimum intervals between interstitials.
package com.snmi.lib.ui.splash;

public class ADConstant {
    public static final String CSJ_CLOSE_ID = "exit_express";
    public static final int AD_MIN_DURATION = 30;
    public static final int AD_AUDITING_DURATION = 300;
}
