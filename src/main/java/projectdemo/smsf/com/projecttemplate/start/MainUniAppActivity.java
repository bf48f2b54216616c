/*
 * Hosts a uni-app mini program through DCUniMPSDK and serves as the native end of its event
 * bridge. initData starts two asynchronous HTTP requests, a device registration that fills userId
 * and token and a config fetch that fills isLogin, isOpen and isShowicon, then initializes the SDK
 * without waiting for either. When initialization finishes the mini program is opened and this
 * activity finishes five seconds later. Events from the mini program are dispatched by name in one
 * callback that answers from the shared fields or opens native screens for login, payment,
 * membership, ads, permissions and coupons. Closing the mini program ends the whole process.
 */
package projectdemo.smsf.com.projecttemplate.start;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.snmi.lib.ad.AdManager;
import com.snmi.login.ui.bean.DtInitCouponBean;
import com.snmi.login.ui.utils.ApiReportedUtils;
import com.snmi.login.ui.utils.Base64Utils;
import com.snmi.login.ui.utils.SharedPUtils;
import com.snmi.smmicroprogram.utils.DeviceIdUtil;
import com.snmi.snmi_sugg.SuggestionActivity;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.sdk.MenuActionSheetItem;
import io.dcloud.feature.unimp.DCUniMPJSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

import permison.PermissonUtil;
import permison.listener.PermissionListener;

import projectdemo.smsf.com.projecttemplate.MainApplication;
import projectdemo.smsf.com.projecttemplate.R;
import projectdemo.smsf.com.projecttemplate.base.BaseActivity;
import projectdemo.smsf.com.projecttemplate.bean.AppPrivacyBean;
import projectdemo.smsf.com.projecttemplate.bean.H5PayBean;
import projectdemo.smsf.com.projecttemplate.bean.PermissionsBean;
import projectdemo.smsf.com.projecttemplate.bean.SaveBaseImgBean;
import projectdemo.smsf.com.projecttemplate.bean.UserAnonyMousBean;
import projectdemo.smsf.com.projecttemplate.bean.UserIsFreeBean;
import projectdemo.smsf.com.projecttemplate.ui.activity.DialogActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.ExitAppAdActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.IndividuationActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.MemberVipActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.RedPacketActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.ScreenAdActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.UserLoginActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.WebViewActivity;
import projectdemo.smsf.com.projecttemplate.utils.SimulateNetAPI;
import projectdemo.smsf.com.projecttemplate.utils.SplashHelperUtils;

/**
 * mHandler is created in initViews and used inside onInitFinished, so initViews must have run
 * before the SDK reports that initialization is done.
 */
public class MainUniAppActivity extends BaseActivity {

    /**
     * Id handed to openUniMP to choose which mini program is opened.
     */
    private String UNIAPPID = "__UNI__PLACEHOLDER";
    /**
     * getAppPrivacy appends a Base64 string straight onto this prefix, so the prefix must already
     * end with the query key and its equals sign.
     */
    private String BASEURL = "https://web.pages.example/rai/pa?q=";
    Handler mHandler;
    /**
     * Time of the last exitUniApp press that showed the "press again" toast; it starts at 0, so
     * the first press is always more than 2000 ms after it.
     */
    private long time;
    /**
     * Null until a registration response with code 200 arrives; initTicketUser may also overwrite
     * it with a stored member id or the logged-in user's id.
     */
    private String userId;
    private String token;
    /**
     * Replaced only when the local privacy JSON parses to a non-null object; otherwise the
     * previous value stays.
     */
    private AppPrivacyBean.AppPrivacy mAppPrivacy;
    /**
     * Collects Base64 chunks from successive saveImg events in arrival order until a chunk flagged
     * as ended arrives; emptied after each save.
     */
    private List<String> baseImg = new ArrayList<>();
    /**
     * Config flags from getUserIsFree; isLogin decides whether payment and VIP screens need a
     * logged-in user first. All stay false until the response arrives or after it fails.
     */
    private boolean isLogin;
    private boolean isOpen;
    private boolean isShowicon;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The no-argument Handler binds to the looper of the thread calling initViews, so the
        // delayed finish posted later runs on that thread.
        mHandler = new Handler();
    }

    @Override
    protected void initData() {
        // All three calls only start work; because the two requests are asynchronous, mini program
        // events answered from userId, isLogin or isOpen report their defaults until the responses
        // land.
        userAnonyMousLogins();
        getUserIsFree();
        initUniSdk();

    }



    /**
     * Registers this device by androidId and package name; on a code-200 reply it stores userId
     * and token both in fields and in SPStaticUtils. Network errors are ignored and leave the
     * fields unchanged. Also called from initTicketUser when no offline token exists.
     */
    public void userAnonyMousLogins() {
        HashMap<String, String> map1;
        map1 = new HashMap();
        map1.put("deviceId", SPStaticUtils.getString("androidId"));
        map1.put("pkgname", AppUtils.getAppPackageName());
        OkHttpUtils.post().url("https://user.backend.example/user/DeviceRegist")
                .params(map1)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "============onResponse===========" + response);
                        // An empty body is skipped, and a null parse result is checked before
                        // reading the code.
                        if (!TextUtils.isEmpty(response)) {
                            UserAnonyMousBean userAnonyMousBean = GsonUtils.fromJson(response, UserAnonyMousBean.class);
                            if (userAnonyMousBean != null) {
                                // Any code other than 200 leaves userId and token as they were.
                                if (userAnonyMousBean.getCode() == 200) {
                                    userId = userAnonyMousBean.getUserid();
                                    token = userAnonyMousBean.getToken();
                                    SPStaticUtils.put("userId", userId);
                                    SPStaticUtils.put("token", token);
                                }

                            }
                        }

                    }
                });
    }

    /**
     * Posts app name, version, package and analytics channel, and reads three feature flags from
     * the reply's data object.
     */
    public void getUserIsFree() {
        OkHttpUtils.post().url("http://config.backend.example/api/WifiTask/getAppUserIsFreeEncry")
                .addParams("AppName", AppUtils.getAppName())
                .addParams("AppVersion", AppUtils.getAppVersionName())
                .addParams("PackageName", AppUtils.getAppPackageName())
                .addParams("Channel", AnalyticsConfig.getChannel(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request turns login gating and isOpen off; isShowicon keeps its
                        // previous value here.
                        isLogin = false;
                        isOpen = false;

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "======response=========" + response);
                        // The try also covers a missing data object or malformed JSON, either of
                        // which resets all three flags to false.
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                UserIsFreeBean userIsFreeBean = GsonUtils.fromJson(response, UserIsFreeBean.class);
                                isLogin = userIsFreeBean.getData().isLogin();
                                isOpen = userIsFreeBean.getData().isOpen();
                                isShowicon = userIsFreeBean.getData().isShowicon();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            isLogin = false;
                            isOpen = false;
                            isShowicon = false;
                        }

                    }
                });


    }


    /**
     * Reads the privacy JSON through SimulateNetAPI, builds the SDK config, starts initialization,
     * then registers the close and event callbacks right after the initialize call rather than
     * inside onInitFinished.
     */
    public void initUniSdk() {
        String appPrivacyJson = SimulateNetAPI.getOriginalFundData(this);
        AppPrivacyBean.AppPrivacy appPrivacy = GsonUtils.fromJson(appPrivacyJson, AppPrivacyBean.AppPrivacy.class);


        if (appPrivacy != null) {
            mAppPrivacy = appPrivacy;
        }


        // The single action-sheet entry is identified by "gy"; the config also turns off the
        // capsule and background running.
        MenuActionSheetItem item = new MenuActionSheetItem("关于", "gy");
        List<MenuActionSheetItem> items = new ArrayList<MenuActionSheetItem>();
        items.add(item);

        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                .setCapsule(false)
                .setMenuDefFontSize("16px")
                .setMenuDefFontColor("#ff00ff")
                .setMenuDefFontWeight("normal")
                .setMenuActionSheetItems(items)
                .setEnableBackground(false)
                .build();
        // The boolean b is only logged; opening the mini program is attempted whether or not
        // initialization reported success.
        DCUniMPSDK.getInstance().initialize(this, config, new IDCUniMPPreInitCallback() {
            @Override
            public void onInitFinished(boolean b) {
                Log.d("mrs", "============onInitFinished============" + b);
                try {
                    // Kept in the static MainApplication.uniMP so the exitUniApp handler can close
                    // the same instance later.
                    MainApplication.uniMP = DCUniMPSDK.getInstance().openUniMP(getApplicationContext(), UNIAPPID);
                    // Posted only if openUniMP returned without throwing, since it sits after it
                    // in the same try; the host activity then finishes 5000 ms later.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 5000);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    //在新线程中检查网络状态并按需弹出提示
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (!NetworkUtils.isAvailable()) {
                                ToastUtils.showShort("当前网络不可用,请检查网络");
                            } else if (!NetworkUtils.isConnected()) {
                                ToastUtils.showShort("当前网络未连接,请检查网络");
                            }
                            // The one-time dialog needs isSetComponetResult true and
                            // AlertDialogisShow false; isSetisFrBack is set true whenever this
                            // point is reached, even when pos is not 1.
                            if (SPUtils.getInstance().getBoolean("isSetComponetResult")) {
                                if (!SPUtils.getInstance().getBoolean("AlertDialogisShow")) {
                                    SPUtils.getInstance().put("isSetisFrBack", true);
                                    int pos = SPUtils.getInstance().getInt("isSetPos");

                                    if (pos == 1) {
                                        //弹窗必须在主线程创建和显示
                                        MainUniAppActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(MainUniAppActivity.this);
                                                builder.setTitle("友情提示");
                                                builder.setMessage("今天要加油呀!");
                                                builder.setCancelable(true);
                                                builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface di, int i) {
                                                        di.dismiss();
                                                    }
                                                });
                                                builder.create().show();
                                            }
                                        });
                                        // Stored right after posting, before the dialog is
                                        // actually shown, and persisted, so later launches skip
                                        // the dialog.
                                        SPUtils.getInstance().put("AlertDialogisShow", true);
                                    }
                                }

                            }
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Closing the mini program finishes this activity and then calls System.exit(0), ending
        // the whole process rather than returning to another screen.
        DCUniMPSDK.getInstance().setUniMPOnCloseCallBack(new IUniMPOnCloseCallBack() {// 接收小程序关闭回调
            @Override
            public void onClose(String appid) {
                Log.d("mrs", appid + "被关闭了");
                finish();
                System.exit(0);
            }
        });

        // Dispatches on the event name; data is untyped, and several branches call data.toString()
        // and parse it with Gson into a bean. Names with no branch are ignored.
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String appid, String event, Object data, DCUniMPJSCallback dcUniMPJSCallback) {
                Log.d("mrs", "======diaoyongle===== " + event);
                // Opens the interstitial screen unless ads are turned off; see showScreenAd.
                if ("showInteractionAd".equals(event)) {
                    showScreenAd(); //播放屏幕插屏广告
                } else if ("getStorageAuth".equals(event)) {
                    Log.d("mrs", "============申请权限==========");
                    // Starts the storage permission request; the result is not sent back to the
                    // mini program.
                    initStorgePermissionDk();


                } else if ("showPermissionDialog".equals(event)) {
                    //获取权限弹窗展示
                    showPermissionDialog(data.toString());

                } else if ("getInfoFromCenter".equals(event)) {
                    try {
                        // Replies with the device id and the current values of isLogin, isOpen and
                        // userId, which are whatever the asynchronous requests have set so far.
                        JSONObject jsonObject = new JSONObject();
                        //将具体数据回调给小程序
                        jsonObject.put("devicedId", DeviceIdUtil.getDeviceId(MainUniAppActivity.this));
                        jsonObject.put("isLogin", isLogin);
                        jsonObject.put("isOpen", isOpen);
                        jsonObject.put("userid", userId);
                        Log.d("mrs", "=============is=======" + jsonObject);
                        dcUniMPJSCallback.invoke(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("getAppPrivacy".equals(event)) {
                    // Builds the query
                    // "type=privacy&pkg=<package>&ch=<channel>&did=uid_<freenote_uid>&userid=<login
                    // id or empty>"; for package a.b, channel c, freenote_uid 7 and nobody logged
                    // in this is "type=privacy&pkg=a.b&ch=c&did=uid_7&userid=", which is
                    // Base64-encoded and appended to BASEURL.
                    StringBuilder builder1 = new StringBuilder();
                    builder1.append("type=privacy").append("&pkg=").append(getPackageName()).append("&ch=").append(AnalyticsConfig.getChannel(MainUniAppActivity.this)).append("&did=").append("uid_" + SPStaticUtils.getString("freenote_uid")).append("&userid=").append(SharedPUtils.getUserLogin(MainUniAppActivity.this) != null ? SharedPUtils.getUserLogin(MainUniAppActivity.this).getUserid() : "");
                    String str1 = Base64Utils.encode(builder1.toString().getBytes());
                    String priStr = BASEURL + str1;
                    StringBuilder builder2 = new StringBuilder();
                    // Same query as above except type=service, giving the user-agreement link.
                    builder2.append("type=service").append("&pkg=").append(getPackageName()).append("&ch=").append(AnalyticsConfig.getChannel(MainUniAppActivity.this)).append("&did=").append("uid_" + SPStaticUtils.getString("freenote_uid")).append("&userid=").append(SharedPUtils.getUserLogin(MainUniAppActivity.this) != null ? SharedPUtils.getUserLogin(MainUniAppActivity.this).getUserid() : "");
                    String str2 = Base64Utils.encode(builder2.toString().getBytes());
                    String serStr = BASEURL + str2;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        //将具体数据回调给小程序
                        jsonObject.put("AppPrivacyUrl", priStr);
                        jsonObject.put("AppUserUrl", serStr);
                        Log.d("mrs", "=============is=======" + jsonObject);
                        // Both links go back in one JSON object under AppPrivacyUrl and
                        // AppUserUrl.
                        dcUniMPJSCallback.invoke(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("getPayByH5".equals(event)) {
                    // When isLogin is true and no user is logged in, the login screen opens
                    // instead and the payment request is dropped; otherwise data is parsed into
                    // H5PayBean and WebViewActivity is opened with payUri, payType and orderId.
                    if (!TextUtils.isEmpty(data.toString())) {
                        Log.d("mrs", "============getPayByH5=========" + data.toString());
                        //跳转到本地方法h5界面
                        //区分是否需要登录
                        if (isLogin) {
                            if (SharedPUtils.getUserSuccess(MainUniAppActivity.this)) {
                                //已登录
                                H5PayBean h5PayBean = GsonUtils.fromJson(data.toString(), H5PayBean.class);
                                if (h5PayBean != null) {
                                    // Only an exact "wx" gives payType "wx"; any other value of
                                    // from is sent as "ali".
                                    if (h5PayBean.getFrom().equals("wx")) {
                                        Intent intent = new Intent(MainUniAppActivity.this, WebViewActivity.class);
                                        intent.putExtra("payUri", h5PayBean.getUrl());
                                        intent.putExtra("payType", "wx");
                                        intent.putExtra("orderId", h5PayBean.getOrderID());
                                        startActivity(intent);

                                    } else {

                                        //跳转到本地方法ui界面调用  [并传入地址,以及付款标识符wx或者ali]
                                        Intent intent = new Intent(MainUniAppActivity.this, WebViewActivity.class);
                                        intent.putExtra("payUri", h5PayBean.getUrl());
                                        intent.putExtra("payType", "ali");
                                        intent.putExtra("orderId", h5PayBean.getOrderID());
                                        startActivity(intent);

                                    }
                                }

                            } else {
                                //跳转登录页面
                                Intent intent = new Intent(MainUniAppActivity.this, UserLoginActivity.class);
                                startActivity(intent);
                            }

                        } else {
                            //不需要登录传入微信或者支付宝跳转标识符
                            H5PayBean h5PayBean = GsonUtils.fromJson(data.toString(), H5PayBean.class);
                            // Same wx/ali split as the logged-in branch, taken when the config
                            // does not require login.
                            if (h5PayBean != null) {
                                if (h5PayBean.getFrom().equals("wx")) {
                                    Intent intent = new Intent(MainUniAppActivity.this, WebViewActivity.class);
                                    intent.putExtra("payUri", h5PayBean.getUrl());
                                    intent.putExtra("payType", "wx");
                                    intent.putExtra("orderId", h5PayBean.getOrderID());
                                    startActivity(intent);
                                } else {
                                    //跳转到本地方法ui界面调用  [并传入地址,以及付款标识符wx或者ali]
                                    Intent intent = new Intent(MainUniAppActivity.this, WebViewActivity.class);
                                    intent.putExtra("payUri", h5PayBean.getUrl());
                                    intent.putExtra("payType", "ali");
                                    intent.putExtra("orderId", h5PayBean.getOrderID());
                                    startActivity(intent);
                                }

                            }

                        }
                    }


                } else if ("loadingPlugAd".equals(event)) {
                    //不做处理

                } else if ("saveImg".equals(event)) {
                    // Example: chunks "AB" then "CD" flagged ended are joined into "ABCD", decoded
                    // and saved by SplashHelperUtils, and then the list is cleared for the next
                    // image.
                    Log.d("mrs", "============saveImg=========" + data.toString());
                    if (!TextUtils.isEmpty(data.toString())) {
                        SaveBaseImgBean saveBaseImgBean = GsonUtils.fromJson(data.toString(), SaveBaseImgBean.class);
                        if (saveBaseImgBean != null) {
                            baseImg.add(saveBaseImgBean.getStr());

                            if (saveBaseImgBean.isEnded()) {
                                // Guards the join and save step so that an empty list is never
                                // saved.
                                if (baseImg != null && baseImg.size() > 0) {
                                    StringBuilder builderimg = new StringBuilder();
                                    for (int i = 0; i < baseImg.size(); i++) {
                                        builderimg.append(baseImg.get(i));
                                    }
                                    SplashHelperUtils.base64ToImgSave(MainUniAppActivity.this, builderimg.toString());
                                    baseImg.clear();
                                }

                            }
                        }

                    }

                } else if ("getUserUniLogin".equals(event)) {
                    // Opens the native login screen without waiting for a result.
                    Log.d("mrs", "===getUserUniLogin==============");
                    //跳转到登录界面
                    Intent intent = new Intent(MainUniAppActivity.this, UserLoginActivity.class);
                    startActivity(intent);

                } else if ("userExitLogin".equals(event)) {
                    Log.d("mrs", "===userExitLogin==============");
                    // Clears the stored login flag and answers the mini program with false.
                    SharedPUtils.setUserSuccess(MainUniAppActivity.this, false);
                    dcUniMPJSCallback.invoke(false);
                } else if ("log".equals(event)) {
                    Log.d("mrs", "===========调用我的log============" + data.toString());
                } else if ("exitapp".equals(event)) {
                    // Finishes only this host activity, unlike onClose, which also ends the
                    // process.
                    finish();
                } else if ("voicePermission".equals(event)) {
                    Log.d("mrs", "==========voicePermission=======");
                    // Asks for RECORD_AUDIO; as with storage, the outcome is not reported back.
                    initVoicePermissionDk();
                } else if ("userExitLogin".equals(event)) {
                    Log.d("mrs", "===getUserUniLogin==============");
                    SharedPUtils.setUserSuccess(MainUniAppActivity.this, false);
                    dcUniMPJSCallback.invoke(false);

                } else if ("openRedPacket".equals(event)) {
                    Log.d("mrs", "===openRedPacket==============");
                    // Starts the two-request coupon flow, initTicketUser then insertTicketUser.
                    initTicketUser();
                } else if ("gotoMemberVip".equals(event)) {
                    // Uses the same gating as payment: login is required only when isLogin is true
                    // and the user is not logged in; otherwise MemberVipActivity opens directly.
                    Log.d("mrs", "===gotoMemberVip==============");
                    //跳转到会员vip界面
                    if (isLogin) {
                        if (SharedPUtils.getUserSuccess(MainUniAppActivity.this)) {
                            //已经登录成功
                            Intent intent = new Intent(MainUniAppActivity.this, MemberVipActivity.class);
                            startActivity(intent);

                        } else {
                            //跳转到登录界面
                            Intent intent = new Intent(MainUniAppActivity.this, UserLoginActivity.class);
                            startActivity(intent);
                        }

                    } else {
                        //不需要登录
                        Intent intent = new Intent(MainUniAppActivity.this, MemberVipActivity.class);
                        startActivity(intent);
                    }

                } else if ("exitUniApp".equals(event)) {
                    Log.d("mrs", "===exitUniApp==============");
                    // With ads on and a non-VIP user, the exit-ad screen opens and the
                    // double-press check is skipped entirely.
                    if (SPStaticUtils.getBoolean("is_open_ad")) {
                        if (!SharedPUtils.getIsVip(Utils.getApp())) {
                            Intent intent = new Intent(MainUniAppActivity.this, ExitAppAdActivity.class);
                            startActivity(intent);
                        } else {

                            // Example: with time 0, a press at 10000 ms shows the toast and sets
                            // time to 10000; a press at 11500 is within 2000 ms and closes the
                            // mini program; a press at 12500 would show the toast again.
                            if ((System.currentTimeMillis() - time) > 2000) {
                                ToastUtils.showShort("再按一次退出应用");
                                time = System.currentTimeMillis();
                            } else {
                                if (MainApplication.uniMP != null) {
                                    //关闭当前小程序
                                    MainApplication.uniMP.closeUniMP();
                                }

                            }

                        }
                    } else {
                        // Same double-press rule, used when ads are turned off.
                        if ((System.currentTimeMillis() - time) > 2000) {
                            ToastUtils.showShort("再按一次退出应用");
                            time = System.currentTimeMillis();
                        } else {
                            if (MainApplication.uniMP != null) {
                                //关闭当前小程序
                                MainApplication.uniMP.closeUniMP();
                            }

                        }
                    }


                } else if ("personalizeRec".equals(event)) {
                    // Opens the personalized-recommendation settings screen.
                    Log.d("mrs", "===personalizeRec==============");
                    //跳转到个性化推荐
                    Intent intent = new Intent(MainUniAppActivity.this, IndividuationActivity.class);
                    startActivity(intent);
                } else if ("openSuggestion".equals(event)) {
                    //打开意见反馈
                    Intent intent = new Intent(MainUniAppActivity.this, SuggestionActivity.class);
                    // Opens the feedback screen from the suggestion library.
                    startActivity(intent);

                }
            }
        });


    }

    /**
     * Checks the static field first and then the method; the interstitial opens only when both
     * report that ads are not turned off.
     */
    private void showScreenAd() {
        if (AdManager.isAdFree) {
        } else {
            if (AdManager.isAdFree()) {
            } else {
                Intent intent = new Intent(MainUniAppActivity.this, ScreenAdActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Expects JSON with a permissions list of plain names such as "CAMERA"; a null bean or list
     * does nothing. Title, message and the Manifest permission array are built from the same list
     * by three helpers and handed to DialogActivity along with the two button labels.
     */
    public void showPermissionDialog(String msg) {
        PermissionsBean showPerBean = GsonUtils.fromJson(msg, PermissionsBean.class);
        if (showPerBean != null && showPerBean.getPermissions() != null) {
            //跳转到dialog activity展示弹窗
            Intent intent = new Intent(MainUniAppActivity.this, DialogActivity.class);
            // 向 DialogActivity 传入参数,设置标题
            intent.putExtra("EXTRA_TITLE", getPermissionTitle(showPerBean.getPermissions()));
            //设置内容
            intent.putExtra("EXTRA_MESSAGE", getPermissionMessage(showPerBean.getPermissions()));
            // 设置按钮文本
            intent.putExtra("EXTRA_BUTTON1_TEXT", "取消");
            //设置按钮文本，并且去申请对应的权限
            intent.putExtra("EXTRA_BUTTON2_TEXT", "授予权限");
            //设置传递的权限
            intent.putExtra("permission", getPermissions(showPerBean.getPermissions()));
            startActivity(intent);
        }


    }

    /**
     * Wraps one label per recognized name between a fixed prefix and suffix; READ and WRITE
     * storage each add the storage label, so both together show it twice. Unknown names add
     * nothing, so an unrecognized list gives just the prefix and suffix.
     */
    private String getPermissionTitle(List<String> permissions) {
        StringBuilder title = new StringBuilder();
        title.append("需要");
        for (String permission : permissions) {
            switch (permission) {
                case "READ_EXTERNAL_STORAGE":
                    title.append(" 存储 ");
                    break;
                case "WRITE_EXTERNAL_STORAGE":
                    title.append(" 存储 ");
                    break;
                case "CAMERA":
                    title.append(" 相机 ");
                    break;
                // 可以根据需要继续添加其他权限
            }
        }
        title.append("权限");
        return title.toString();
    }

    /**
     * One line per recognized name, each ending in a newline; both storage names produce the same
     * line, so it repeats when both are present.
     */
    private String getPermissionMessage(List<String> permissions) {
        StringBuilder message = new StringBuilder();
        for (String permission : permissions) {
            switch (permission) {
                case "READ_EXTERNAL_STORAGE":
                    message.append("存储权限：用于读取相册中内容或者存储图片到手机。\n");
                    break;
                case "WRITE_EXTERNAL_STORAGE":
                    message.append("存储权限：用于读取相册中内容或者存储图片到手机。\n");
                    break;
                case "CAMERA":
                    message.append("相机权限：用于拍摄照片或视频。\n");
                    break;
                // 可以根据需要继续添加其他权限
            }
        }
        return message.toString();
    }

    /**
     * Maps names to Manifest constants in list order, skipping unknown names and keeping
     * duplicates; the result is the set DialogActivity is told to request.
     */
    private String[] getPermissions(List<String> permissions) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            switch (permission) {
                case "READ_EXTERNAL_STORAGE":
                    permissionList.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    break;
                case "WRITE_EXTERNAL_STORAGE":
                    permissionList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                case "CAMERA":
                    permissionList.add(android.Manifest.permission.CAMERA);
                    break;
                // 可以根据需要继续添加其他权限
            }
        }
        // toArray with a zero-length array returns a new array sized to the list, which is empty
        // when no name was recognized.
        return permissionList.toArray(new String[0]);
    }


    /**
     * Requests read and write storage together with the network-state permission; both listener
     * callbacks are empty, so nothing happens after the grant or refusal.
     */
    public void initStorgePermissionDk() {
        /**
         * 动态申请读写权限
         */
        String permissions[] = {
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_NETWORK_STATE, //网络状态权限
        };

        PermissonUtil.checkPermission(this, new PermissionListener() {
            @Override
            public void havePermission() {

            }

            @Override
            public void requestPermissionFail() {

            }
        }, permissions);

    }

    /**
     * Requests only RECORD_AUDIO, with the same empty listener.
     */
    public void initVoicePermissionDk() {
        /**
         * 动态申请录音权限
         */
        String permissions[] = {
                android.Manifest.permission.RECORD_AUDIO,
        };

        PermissonUtil.checkPermission(this, new PermissionListener() {
            @Override
            public void havePermission() {

            }

            @Override
            public void requestPermissionFail() {

            }
        }, permissions);

    }

    /**
     * Chooses the user id: the logged-in user's id, else the stored member id when an offline
     * token exists, else it starts anonymous registration, whose asynchronous reply sets the field
     * later. The ticket request is then built with the current value of userId.
     */
    public void initTicketUser() {
        if (!SharedPUtils.getUserSuccess(this)) {
            if (TextUtils.isEmpty(SharedPUtils.getString(this, "userOfflinetoken"))) {
                userAnonyMousLogins();
            } else {
                userId = SharedPUtils.getString(this, "userMemberId");
            }
        } else {
            //用户已经登陆
            userId = SharedPUtils.getUserLogin(this).getUserid();

        }
        HashMap<String, String> map1;
        map1 = new HashMap();
        map1.put("pkgName", AppUtils.getAppPackageName());
        map1.put("userid", userId);
        // GET, so the two map entries are sent as query parameters.
        OkHttpUtils.get().url("http://user.backend.example/ticket/InitUserTicket")
                .params(map1)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "===========InitUserTicket=========" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "===========InitUserTicket=========" + response);
                        if (!TextUtils.isEmpty(response)) {
                            DtInitCouponBean couponBean = GsonUtils.fromJson(response, DtInitCouponBean.class);
                            if (couponBean != null) {
                                // A ticket is inserted only for code 200 with a non-null detail.
                                if (couponBean.getCode() == 200) {
                                    //获取到数据插入新的数据
                                    if (couponBean.getDetail() != null) {
                                        DtInitCouponBean.DtCoupon showDtCoupon = couponBean.getDetail();
                                        if (showDtCoupon != null) {
                                            // Reads the userId field when the reply arrives, not
                                            // the value that was sent with the request.
                                            insertTicketUser(userId, showDtCoupon);
                                        }
                                    }


                                }

                            }
                        }

                    }
                });


    }

    /**
     * Records the coupon for uId with isused "0" and the ticket value turned into its string form;
     * on a code-200 reply it reports the claim through ApiReportedUtils and opens
     * RedPacketActivity.
     */
    public void insertTicketUser(String uId, DtInitCouponBean.DtCoupon showDtCoupon) {
        HashMap<String, String> map1;
        map1 = new HashMap();
        map1.put("userid", uId);
        map1.put("ticketId", showDtCoupon.getTicketId());
        map1.put("isused", "0");
        map1.put("money", showDtCoupon.getTicketValue() + "");
        OkHttpUtils.get().url("http://user.backend.example/ticket/InsertUserTicket")
                .params(map1)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                DtInitCouponBean couponBean = GsonUtils.fromJson(response, DtInitCouponBean.class);
                                if (couponBean != null) {
                                    // Only a 200 reply reports the claim and shows the coupon
                                    // screen; the try also catches exceptions from parsing or from
                                    // the reporting call.
                                    if (couponBean.getCode() == 200) {
                                        //优惠券
                                        ApiReportedUtils.SuccessDtcopuonUrl(String.valueOf(showDtCoupon.getTrigerMoney()), String.valueOf(showDtCoupon.getTicketValue()), showDtCoupon.getValidEnd(), "领取", "领取优惠券");
                                        //跳转到我的优惠券界面
                                        Intent intent = new Intent(MainUniAppActivity.this, RedPacketActivity.class);
                                        Bundle bundle = new Bundle();
                                        // The screen receives the amount as a double and the
                                        // expiry string exactly as the coupon detail gave them.
                                        bundle.putDouble("TicketValue", showDtCoupon.getTicketValue());
                                        bundle.putString("ValidEnd", showDtCoupon.getValidEnd());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * No view listeners are set; all interaction comes in through the SDK callbacks registered in
     * initUniSdk.
     */
    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_uni_app;
    }
}
