/*
 * Reads the whole app_privacy.json asset into a UTF-8 string, 1024 bytes at a time. If the asset
 * is missing or unreadable, it prints the stack trace and returns null.
 */
package projectdemo.smsf.com.projecttemplate.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SimulateNetAPI {

    /**
     * 读取assets中的隐私协议数据(json)
     */
    public static String getOriginalFundData(Context context) {
        try (InputStream in = context.getAssets().open("app_privacy.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are decoded only after they are all collected, so a multi-byte character split
            // across two reads is not broken.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
