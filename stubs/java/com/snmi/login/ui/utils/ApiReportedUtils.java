// Stand-in for the snmi login library's reporting service: reports are only logged.
package com.snmi.login.ui.utils;

import android.util.Log;

public class ApiReportedUtils {

    public static void SuccessDtcopuonUrl(String trigerMoney, String ticketValue, String validEnd, String action, String remark) {
        Log.d("ApiReported", action + " " + remark + " " + ticketValue + "/" + trigerMoney + " " + validEnd);
    }
}
