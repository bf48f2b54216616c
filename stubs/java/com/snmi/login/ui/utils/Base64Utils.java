// Replacement for the snmi login library's Base64Utils: standard base64.
package com.snmi.login.ui.utils;

import java.util.Base64;

public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
