// Stand-in for the snmi sign-in service: no account server here; the user who signs in is the
// device's registered user (SPStaticUtils "userId"), or nobody when the device has not registered.
package com.snmi.login.ui.utils;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;

public class LoginService {

    /** @return the signed-in userid, or an empty string */
    public static String signIn(Context context) {
        return SPStaticUtils.getString("userId");
    }
}
