// Replacement for the permission helper library: asks through PermissionLauncher, no reason shown.
package permison;

import android.app.Activity;

import com.snmi.lib.okpermission.PermissionLauncher;

import permison.listener.PermissionListener;

public class PermissonUtil {

    public static void checkPermission(Activity activity, PermissionListener listener, String... permissions) {
        new PermissionLauncher()
                .with(activity, 0)
                .granted(listener::havePermission)
                .denied(refused -> listener.requestPermissionFail())
                .request(permissions, new String[0], new String[0]);
    }
}
