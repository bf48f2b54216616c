/*
 * Shows a full-screen express ad as soon as its views are set up and closes when the ad fails or
 * is closed. If the user is ad-free, the activity finishes at once without showing anything.
 * Otherwise it picks a duration constant based on whether the audit cut-off has passed and passes
 * it to showExpressAdByDay. The listener's onAdFailOrClose is the only path that closes the screen
 * once an ad is requested.
 */
package projectdemo.smsf.com.projecttemplate.ui.activity;

import android.os.Bundle;

import com.snmi.lib.ad.AdManager;
import com.snmi.lib.ad.NewInteractionExpressUtils;
import com.snmi.lib.ui.splash.ADConstant;

import projectdemo.smsf.com.projecttemplate.R;
import projectdemo.smsf.com.projecttemplate.base.BaseActivity;

public class ScreenAdActivity extends BaseActivity {

    /**
     * Set to true in onResume and to false in onPause.
     */
    private boolean isVisibleToUser;
    NewInteractionExpressUtils.FullScreenVideoListener fullScreenVideoListener;
    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_ad;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showScreenAd();
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        isVisibleToUser = true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        isVisibleToUser = false;
    }

    private void showScreenAd(){
         // The listener is kept in a field, and its single callback finishes the activity on both
         // failure and close.
         fullScreenVideoListener = new NewInteractionExpressUtils.FullScreenVideoListener() {
            @Override
            public void onAdFailOrClose() {
                finish();
            }
        };

        if (!AdManager.isAdFree()){
            //先判断是否在审核期
            if (AdManager.isOverAuditTime("2025年06月06日17时")){
                NewInteractionExpressUtils.showExpressAdByDay(this, ADConstant.AD_MIN_DURATION,fullScreenVideoListener);
            }else {
                NewInteractionExpressUtils.showExpressAdByDay(this, ADConstant.AD_AUDITING_DURATION,fullScreenVideoListener);
            }
        }else {
            // Ad-free users get no ad and no listener callback, so the activity must finish here
            // itself.
            finish();
        }

    }

}
