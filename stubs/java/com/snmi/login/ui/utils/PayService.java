// Stand-in for the snmi billing service: every payment is answered unpaid, unless a test's own call
// to answerPaid(true) says otherwise.
package com.snmi.login.ui.utils;

import android.content.Context;

public class PayService {
    private static boolean paid;

    /** For tests only. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public static boolean pay(Context context) {
        return paid;
    }
}
