/*
 * Runs a single runtime permission request and closes itself when it is done. The permission names
 * come from the intent, along with one title and one message for the rationale. They are passed to
 * PermissionLauncher with request code 100, and the activity finishes on both grant and denial. A
 * tap on the root view also closes it, while the back key is ignored.
 */
package projectdemo.smsf.com.projecttemplate.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.snmi.lib.okpermission.PermissionLauncher;

import projectdemo.smsf.com.projecttemplate.R;

public class DialogActivity extends AppCompatActivity {
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    public static final String EXTRA_BUTTON1_TEXT = "EXTRA_BUTTON1_TEXT";
    public static final String EXTRA_BUTTON2_TEXT = "EXTRA_BUTTON2_TEXT";
    public static final String PERMISSION = "permission";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        String button1Text = getIntent().getStringExtra(EXTRA_BUTTON1_TEXT);
        String button2Text = getIntent().getStringExtra(EXTRA_BUTTON2_TEXT);
        // Read from the "permission" extra; the caller must supply it, since it is passed straight
        // to request.
        String[] permission = getIntent().getStringArrayExtra(PERMISSION);
        new PermissionLauncher()
                .with(DialogActivity.this, 100)
                .granted(() -> {
                    finish();
                })
                .denied(permissions -> {
                    finish();
                })
                .request(permission,new String[]{title},new String[]{message});
        findViewById(R.id.dialog_root).setOnClickListener(v -> finish());
    }

    /**
     * With back disabled, the screen can only be left through the grant or deny callbacks or a tap
     * on dialog_root.
     */
    @Override
    public void onBackPressed() {
        // Disable the back button
    }
}
