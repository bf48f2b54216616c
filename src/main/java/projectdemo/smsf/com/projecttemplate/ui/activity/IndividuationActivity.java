/*
 * Screen with two switches, each bound to a boolean preference key. On creation the stored value,
 * defaulting to true, sets each switch. Every change is written back at once, and turning a switch
 * off also shows that switch's explanation dialog.
 */
package projectdemo.smsf.com.projecttemplate.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;

import projectdemo.smsf.com.projecttemplate.R;
import projectdemo.smsf.com.projecttemplate.dialog.RecAdDialog;
import projectdemo.smsf.com.projecttemplate.dialog.RecContentDialog;

/**
 * 个性化推荐: 内容推荐和广告推荐两个开关, 关闭时弹出说明
 */
public class IndividuationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individuation);
        // Each dialog is built up front with this activity as its context and is shown only when
        // its switch goes off.
        initSwitch(findViewById(R.id.sw_content), "rec_content", new RecContentDialog(this));
        initSwitch(findViewById(R.id.sw_ad), "rec_ad", new RecAdDialog(this));
    }

    private void initSwitch(Switch sw, String key, Dialog offDialog) {
        // The saved state is set before the listener is attached, so restoring it neither writes
        // it back nor opens a dialog.
        sw.setChecked(SPStaticUtils.getBoolean(key, true));
        sw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The choice is stored before the dialog appears, so it stays off even if the dialog
            // is dismissed. It also survives recreation.
            SPStaticUtils.put(key, isChecked);
            if (!isChecked) {
                offDialog.show();
            }
        });
    }
}
