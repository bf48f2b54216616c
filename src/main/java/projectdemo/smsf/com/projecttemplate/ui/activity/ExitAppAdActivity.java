/*
 * Exit screen that loads an express ad into a container and offers two choices. The left button
 * opens MemberVipActivity and closes this screen. The right button closes this screen and then, if
 * MainApplication holds a uniMP instance, closes that mini-program too. Both buttons end by
 * finishing this activity.
 */
package projectdemo.smsf.com.projecttemplate.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.snmi.lib.ad.MessageADUtils;
import com.snmi.lib.ui.splash.ADConstant;

import projectdemo.smsf.com.projecttemplate.MainApplication;
import projectdemo.smsf.com.projecttemplate.R;

public class ExitAppAdActivity extends AppCompatActivity {
    private TextView bt_left,bt_right;
    /**
     * Set when the object is constructed; it is only used as the context for the ad load.
     */
    private Context mContext = this;
    private FrameLayout container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_app_ad);
        bt_left = findViewById(R.id.bt_left);
        bt_right = findViewById(R.id.bt_right);
        // The container has to be looked up before the ad load, because the ad is placed inside
        // it.
        container = findViewById(R.id.container);

        //退出APP 穿山甲广告
        MessageADUtils.getInstance().loadExpressAd(mContext,ADConstant.CSJ_CLOSE_ID,container,0,0);

        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExitAppAdActivity.this, MemberVipActivity.class);
                startActivity(intent);
                // Finishing after starting the VIP screen means going back from it does not return
                // to this exit screen.
                finish();

            }
        });

        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // uniMP may not be set, so the close call is guarded; finish() has already been
                // requested at this point.
                if (MainApplication.uniMP!=null){
                    MainApplication.uniMP.closeUniMP();
                }

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
