/*
 * Shows the app name on a splash screen, then after one second initializes the uni mini-program
 * SDK and opens a mini-program, closing this screen once the SDK reports that initialization
 * finished. SDK event callbacks answer two named events from the mini-program: one starts a
 * storage permission request and the other replies with a device id. A second path, smShow, shows
 * a locally cached full-screen ad with a skip countdown and click reporting, then hands off to
 * MainUniAppActivity through intoHomePage. The flags isSkip, isSMGGPage and isIntoHome are shared
 * by the touch, countdown and lifecycle callbacks and decide when that handoff happens.
 */
package projectdemo.smsf.com.projecttemplate.start;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.snmi.login.ui.utils.SharedPUtils;
import com.snmi.sdk.Ad;
import com.snmi.sdk.SplashADInfo;
import com.snmi.sdk.SplashFullScreenAD;
import com.snmi.smmicroprogram.utils.DeviceIdUtil;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.sdk.MenuActionSheetItem;
import io.dcloud.feature.unimp.DCUniMPJSCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import permison.PermissonUtil;
import permison.listener.PermissionListener;

import projectdemo.smsf.com.projecttemplate.R;
import projectdemo.smsf.com.projecttemplate.base.BaseActivity;
import projectdemo.smsf.com.projecttemplate.start.page.PageFrameLayout;
import projectdemo.smsf.com.projecttemplate.view.SkipCountDownButton;

public class SplashActivity extends BaseActivity implements SkipCountDownButton.OnSkipCountDownListener {

    private PageFrameLayout contentFrameLayout;
    private ImageView splash_img;
    private RelativeLayout web_menu;
    private SkipCountDownButton skipButton;
    private RelativeLayout start_menu;
    private RelativeLayout adsRl;

    /**
     * Set once in intoHomePage and never cleared, so later calls return early.
     */
    private boolean isIntoHome = false;
    /**
     * Set when the ad image is clicked; after that onSkip ignores the countdown and onStop arms
     * isSMGGPage.
     */
    private boolean isSkip = false;
    private boolean isSMGG = false;
    /**
     * True only after the ad was clicked and the activity then stopped; onResume reads it to go
     * home on return.
     */
    private boolean isSMGGPage = false;
    private TextView splash_text;

    private int[] pageLayouts = new int[]{R.layout.page_tab1, R.layout.page_tab2, R.layout.page_tab3, R.layout.page_tab4};

    @Override
    protected void initViews(Bundle savedInstanceState) {
        contentFrameLayout = findViewById(R.id.contentFrameLayout);
        splash_img = findViewById(R.id.splash_img);
        web_menu = findViewById(R.id.web_menu);
        skipButton = findViewById(R.id.skipButton);
        start_menu = findViewById(R.id.start_menu);
        adsRl = findViewById(R.id.adsRl);
        splash_text = findViewById(R.id.splash_text);
    }

    @Override
    protected void initData() {
        splash_text.setText(AppUtils.getAppName());
        // The no-argument Handler posts to the calling thread's looper, so SDK setup starts about
        // 1000 ms after initData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initUniSdk();
            }
        }, 1000);
    }

    public void initUniSdk() {
        MenuActionSheetItem item = new MenuActionSheetItem("关于", "gy");
        List<MenuActionSheetItem> sheetItems = new ArrayList<MenuActionSheetItem>();
        sheetItems.add(item);
        // Turns the capsule on, styles the menu font, and adds one action-sheet item with key
        // "gy".
        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                .setCapsule(true)
                .setMenuDefFontSize("16px")
                .setMenuDefFontColor("#ff00ff")
                .setMenuDefFontWeight("normal")
                .setMenuActionSheetItems(sheetItems)
                .build();

        // Initialization reports its result through onInitFinished, so the mini-program is only
        // opened from that callback.
        DCUniMPSDK.getInstance().initialize(this,
                config, new IDCUniMPPreInitCallback() {
                    @Override
                    public void onInitFinished(boolean success) {
                        Log.d("mrs", "============onInitFinished============" + success);

                        // This runs whatever the value of success. The splash closes whether or not
                        // openUniMP throws, so it never stays open on its own.
                        try {
                            DCUniMPSDK.getInstance().openUniMP(getApplicationContext(), "__UNI__7A229E8");
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }

                    }
                });


        // Only logs the closed app id; nothing else reacts when the mini-program closes.
        DCUniMPSDK.getInstance().setUniMPOnCloseCallBack(new IUniMPOnCloseCallBack() {
            @Override
            public void onClose(String appid) {
                Log.d("mrs", appid + "被关闭了");
            }
        });

        // Dispatches on the event name; any other event is ignored and its callback is never
        // invoked.
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String appid, String event, Object data, DCUniMPJSCallback callback) {
                if ("getStorageAuth".equals(event)) {
                    Log.d("mrs", "============申请权限==========");
                    // The mini-program's callback is not invoked here, so it gets no reply to this
                    // event.
                    initStorgePermissionDk();
                } else if ("getInfoFromCenter".equals(event)) {
                    try {
                        // Replies with {"userid": deviceId}; if building the object throws, the
                        // error is printed and no reply is sent.
                        JSONObject object = new JSONObject();
                        object.put("userid", DeviceIdUtil.getDeviceId(SplashActivity.this));
                        Log.d("mrs", "=============is=======" + object);
                        callback.invoke(object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Requests the three listed permissions; both listener methods are empty, so neither a grant
     * nor a refusal changes anything here.
     */
    public void initStorgePermissionDk() {
        String[] permissionStorage = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE};

        PermissonUtil.checkPermission(this, new PermissionListener() {
            @Override
            public void havePermission() {

            }

            @Override
            public void requestPermissionFail() {

            }
        }, permissionStorage);
    }

    @Override
    protected void initListener() {
        // When the countdown stops, the button calls back into onSkip.
        skipButton.setOnCountDownStopListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_layout;
    }

    @Override
    public void onSkip() {
        // Once the ad has been clicked, the countdown ending does not navigate; the later return
        // to this screen does that through onResume.
        if (isSkip) {
            return;
        }

        intoHomePage();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Arms the return-to-home step only if the ad was clicked before this activity stopped.
        if (isSkip) {
            isSMGGPage = true;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume isSMGGPage is still false, so nothing happens until a click has been
        // followed by a stop.
        if (isSMGGPage) {
            intoHomePage();
        }
    }

    public void intoHomePage() {
        // Guard so MainUniAppActivity is started once, even though onSkip, onResume and smShow can all
        // call this.
        if (isIntoHome) {
            return;
        }

        Log.d("mrs", "============intoHomePage=========");
        isIntoHome = true;
        SharedPUtils.getUserSuccess(this);
        startActivity(new Intent(this, MainUniAppActivity.class));
        // Finishing removes the splash, so pressing back in the main screen does not return here.
        finish();
    }

    private SplashFullScreenAD splashFullScreenAD;
    private SplashADInfo splashAD;
    private Handler handler;
    boolean isClickedAD = false;
    /**
     * Index 0 and 1 hold the down x and y, and index 2 and 3 hold the up x and y, all as strings
     * passed to clickSplashAD.
     */
    private String[] clickPoints = new String[4];//上报要需要的参数

    private String SMAPPID = "";
    private String SMAPPLID = "";
    private float ClickX;
    private float ClickY;

    public void smShow() {
        splashFullScreenAD = new SplashFullScreenAD(this);
        // Returns null when no ad is stored locally for this id; that null picks the branch below.
        splashAD = splashFullScreenAD.getSplashAD(SMAPPLID);
        handler = new Handler();

        // With no cached ad there is nothing to show, so the app goes straight to the home screen.
        if (splashAD == null) {
            //本地无广告,联网获取广告
            Log.d("mrs", "============aaaaa=========");
            isSMGG = true;
            intoHomePage();
        } else {
            skipButton.setVisibility(View.VISIBLE);
            // Starts the visible countdown; when it stops, onSkip runs.
            skipButton.start();
            // BitmapFactory.decodeFile returns null if the file can't be decoded, which leaves the
            // image view empty.
            Bitmap bm = BitmapFactory.decodeFile(splashAD.picLocalPath);
            splash_img.setImageBitmap(bm);
            splash_img.setClickable(true);
            //曝光上报
            splashFullScreenAD.sendSplashADShowLog(splashAD, web_menu);
            splash_img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw screen coordinates are kept, so the click test compares
                            // positions on the screen and not within the view.
                            ClickX = event.getRawX();
                            ClickY = event.getRawY();
                            clickPoints[0] = ClickX + "";
                            clickPoints[1] = ClickY + "";
                            Log.e("TAG", "实时位置ACTION_DOWN：(" + event.getRawX() + "," + event.getRawY());
                            break;
                        case MotionEvent.ACTION_UP:
                            // A touch counts as a click when the up point is less than 20 px from
                            // the down point on each axis, in any direction. Example: down (100,200),
                            // up (115,190) gives 15 and 10, a click. Up (70,200) gives 30, not a
                            // click.
                            if (Math.abs(event.getRawX() - ClickX) < 20 && Math.abs(event.getRawY() - ClickY) < 20) {
                                //点击上报
                                clickPoints[2] = event.getRawX() + "";
                                clickPoints[3] = event.getRawY() + "";

                                // Any action other than "2" marks the ad as clicked; the click is
                                // reported either way.
                                if (!splashAD.action.equals("2")) {
                                    isClickedAD = true;
                                }

                                Log.e("TAG", "实时位置ACTION_DOWN：(" + event.getRawX() + "," + event.getRawY());
                                splashFullScreenAD.clickSplashAD(splashAD, clickPoints);
                            }

                            break;

                    }
                    // Not consumed, so the view's own click handling still runs the click listener.
                    return false;
                }
            });
            splash_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks the countdown from navigating, so going home waits for onStop and
                    // then onResume.
                    isSkip = true;
                    MobclickAgent.onEvent(SplashActivity.this, "StartOnClick");
                }
            });
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(SplashActivity.this, "StartSkipOnClick");
                    // Hands off to the button's own skip handling after logging the analytics
                    // event.
                    skipButton.skip();
                }
            });
        }
        // Runs in both branches, after the local lookup, whether or not a cached ad was shown.
        Ad.prepareSplashAd(this, SMAPPID, SMAPPLID);
    }
}
