// Replacement for the snmi okpermission library: a transparent screen that shows the reason, asks
// the system for the permissions and reports the answer, so a closed activity can ask too.
package com.snmi.lib.okpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends Activity {
    static PermissionLauncher pending;
    private PermissionLauncher launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launcher = pending;
        TextView reason = new TextView(this);
        reason.setText(getIntent().getStringExtra("reason").trim());
        setContentView(reason);
        requestPermissions(getIntent().getStringArrayExtra("permissions"), getIntent().getIntExtra("requestCode", 0));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        finish();
        launcher.answer(refused);
    }
}
