// Replacement for the snmi login library's SharedPUtils: the signed-in user and VIP state, kept in SharedPreferences.
package com.snmi.login.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("snmi_login", Context.MODE_PRIVATE);
    }

    /** The signed-in user, or null. */
    public static User getUserLogin(Context context) {
        String userid = getString(context, "userid");
        return getUserSuccess(context) && userid != null ? new User(userid) : null;
    }

    public static void setUserLogin(Context context, String userid) {
        prefs(context).edit().putString("userid", userid).apply();
    }

    public static boolean getUserSuccess(Context context) {
        return prefs(context).getBoolean("userSuccess", false);
    }

    public static void setUserSuccess(Context context, boolean success) {
        prefs(context).edit().putBoolean("userSuccess", success).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static boolean getIsVip(Context context) {
        return prefs(context).getBoolean("isVip", false);
    }

    public static void setIsVip(Context context, boolean vip) {
        prefs(context).edit().putBoolean("isVip", vip).apply();
    }

    public static class User {
        private final String userid;

        User(String userid) {
            this.userid = userid;
        }

        public String getUserid() {
            return userid;
        }
    }
}
