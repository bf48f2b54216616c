// Stand-in for the snmi ad library's AdManager (an ad service): ad-free only when set so; the audit
// time check compares now with the given time.
package com.snmi.lib.ad;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdManager {
    public static boolean isAdFree;

    public static boolean isAdFree() {
        return isAdFree;
    }

    /** @param time as "yyyy年MM月dd日HH时" */
    public static boolean isOverAuditTime(String time) {
        try {
            return new Date().after(new SimpleDateFormat("yyyy年MM月dd日HH时").parse(time));
        } catch (ParseException e) {
            return false;
        }
    }
}
