// Replacement for the snmi okpermission library: reports at once when all is granted; otherwise
// PermissionActivity shows the reason while the system is asked, and reports the answer.
package com.snmi.lib.okpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionLauncher {
    private Context context;
    private int requestCode;
    private Granted granted;
    private Denied denied;

    public PermissionLauncher with(Activity activity, int requestCode) {
        this.context = activity.getApplicationContext();
        this.requestCode = requestCode;
        return this;
    }

    public PermissionLauncher granted(Granted granted) {
        this.granted = granted;
        return this;
    }

    public PermissionLauncher denied(Denied denied) {
        this.denied = denied;
        return this;
    }

    public void request(String[] permissions, String[] titles, String[] messages) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            granted.onGranted();
            return;
        }
        PermissionActivity.pending = this;
        context.startActivity(new Intent(context, PermissionActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("requestCode", requestCode)
                .putExtra("permissions", missing.toArray(new String[0]))
                .putExtra("reason", String.join("\n", titles) + "\n" + String.join("\n", messages)));
    }

    void answer(List<String> refused) {
        if (refused.isEmpty()) {
            granted.onGranted();
        } else {
            denied.onDenied(refused.toArray(new String[0]));
        }
    }

    public interface Granted {
        void onGranted();
    }

    public interface Denied {
        void onDenied(String[] permissions);
    }
}
