/*
 * Robolectric tests that launch the app through AppStart.launch(), send mini-program events with
 * DCUniMPSDK.sendUniMPEvent, and then check the screens started, the callback answers, the stored
 * preferences and the files written. next() and open() take started intents one at a time in start
 * order, so each test opens, or asserts null for, every intent in that order. reset() puts back
 * the ad-free flag and the backend's login setting after every test, since both are static values
 * that tests change.
 */
package projectdemo.smsf.com.projecttemplate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.snmi.lib.ad.AdManager;
import com.snmi.lib.okpermission.PermissionActivity;
import com.snmi.login.ui.utils.SharedPUtils;
import com.snmi.smmicroprogram.utils.DeviceIdUtil;
import com.snmi.snmi_sugg.SuggestionActivity;

import java.io.File;

import backend.BackendServer;
import io.dcloud.feature.sdk.DCUniMPSDK;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import projectdemo.smsf.com.projecttemplate.start.MainUniAppActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.DialogActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.ExitAppAdActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.IndividuationActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.MemberVipActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.RedPacketActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.ScreenAdActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.UserLoginActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * Backend property key. When it is "true", pay and VIP events first open the login screen, as
     * loginGateSendsPayAndVipToLoginUntilSignedIn shows.
     */
    static final String LOGIN_SETTING = "projectdemo.smsf.com.projecttemplate.isLogin";
    /**
     * Last value the app passed to an event callback. Each send overwrites it only if the app
     * answers, so otherwise it keeps the earlier answer.
     */
    private Object answer;

    @After
    public void reset() {
        AdManager.isAdFree = false;
        BackendServer.SETTINGS.setProperty(LOGIN_SETTING, "false");
    }

    /** Sends an event as the mini-program would and runs the app until it is quiet. */
    private void send(String event, String data) throws Exception {
        DCUniMPSDK.getInstance().sendUniMPEvent(event, data, a -> answer = a);
        // Settling makes the answer and any started intents available before the asserts. It only
        // idles tasks that are due, so delayed tasks do not run here.
        AppStart.settle();
    }

    /**
     * Each call removes one recorded intent, and it returns null when none is left.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates the screen that the app started last, checking that it is of that class. */
    static <T extends Activity> T open(Class<T> screen) {
        Intent intent = next();
        // The class name is checked before building, so a wrong screen fails with both names
        // shown.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The started intent is passed in, so the screen sees its extras.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Takes two intents in order: PermissionActivity, then the system REQUEST_PERMISSIONS intent
     * that activity starts during setup. Every permission is answered 0 (granted) or -1 (denied).
     * The test checks that the activity finishes either way and returns the permissions that were
     * asked for.
     */
    private static String[] answerPermissions(boolean granted) {
        PermissionActivity asking = open(PermissionActivity.class);
        PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, granted ? 0 : -1);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertTrue(asking.isFinishing());
        return request.requestedPermissions;
    }

    @Test
    public void showInteractionAdOpensScreenAdThatClosesWithoutAdUnlessAdFree() throws Exception {
        AppStart.launch();
        send("showInteractionAd", "");
        assertTrue(open(ScreenAdActivity.class).isFinishing());
        AdManager.isAdFree = true;
        send("showInteractionAd", "");
        assertNull(next());
    }

    @Test
    public void storageAndVoicePermissionsAreAskedOnlyWhenMissing() throws Exception {
        AppStart.launch();
        send("getStorageAuth", "");
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE}, answerPermissions(true));
        send("voicePermission", "");
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, answerPermissions(false));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        send("voicePermission", "");
        assertNull(next());
    }

    @Test
    public void showPermissionDialogAsksWithBuiltTextsAndClosesOnAnswer() throws Exception {
        AppStart.launch();
        send("showPermissionDialog", "{\"Permissions\":[\"CAMERA\",\"WRITE_EXTERNAL_STORAGE\"]}");
        DialogActivity dialog = open(DialogActivity.class);
        assertEquals("需要 相机  存储 权限", dialog.getIntent().getStringExtra(DialogActivity.EXTRA_TITLE));
        assertEquals("相机权限：用于拍摄照片或视频。\n存储权限：用于读取相册中内容或者存储图片到手机。\n",
                dialog.getIntent().getStringExtra(DialogActivity.EXTRA_MESSAGE));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                answerPermissions(false));
        assertTrue(dialog.isFinishing());
        send("showPermissionDialog", "{}");
        send("showPermissionDialog", "");
        assertNull(next());
    }

    @Test
    public void infoAndPrivacyAnswersCarryDeviceConfigUserAndEncodedQueries() throws Exception {
        AppStart.launch();
        send("getInfoFromCenter", "");
        JSONObject info = (JSONObject) answer;
        assertEquals(DeviceIdUtil.getDeviceId(RuntimeEnvironment.getApplication()), info.getString("devicedId"));
        assertFalse(info.getBoolean("isLogin"));
        assertTrue(info.getBoolean("isOpen"));
        assertEquals(SPStaticUtils.getString("userId"), info.getString("userid"));

        send("getAppPrivacy", "");
        JSONObject privacy = (JSONObject) answer;
        String query = "&pkg=projectdemo.smsf.com.projecttemplate&ch=official&did=uid_&userid=";
        assertEquals("type=privacy" + query, decodedQuery(privacy.getString("AppPrivacyUrl")));
        assertEquals("type=service" + query, decodedQuery(privacy.getString("AppUserUrl")));
    }

    /**
     * Base64-decodes everything after "?q=", and the assert message is the URL itself. For a URL
     * ending in ?q=dHlwZT1h it returns "type=a".
     */
    static String decodedQuery(String url) {
        assertTrue(url, url.startsWith("https://"));
        return new String(Base64.decode(url.substring(url.indexOf("?q=") + 3), Base64.DEFAULT));
    }

    @Test
    public void payByH5OpensPayPageWithoutLoginGate() throws Exception {
        AppStart.launch();
        send("getPayByH5", "{\"from\":\"ali\",\"url\":\"https://pay.example/o\",\"orderID\":\"42\"}");
        Intent pay = open(WebViewActivity.class).getIntent();
        assertEquals("https://pay.example/o", pay.getStringExtra("payUri"));
        assertEquals("ali", pay.getStringExtra("payType"));
        assertEquals("42", pay.getStringExtra("orderId"));
        send("getPayByH5", "");
        assertNull(next());
    }

    @Test
    public void loginGateSendsPayAndVipToLoginUntilSignedIn() throws Exception {
        BackendServer.SETTINGS.setProperty(LOGIN_SETTING, "true");
        AppStart.launch();
        send("getPayByH5", "{\"from\":\"wx\",\"url\":\"https://pay.example/o\",\"orderID\":\"42\"}");
        open(UserLoginActivity.class);
        send("gotoMemberVip", "");
        // Clicking login signs in the device user, after which the same two events go straight to
        // the pay page and the VIP page.
        open(UserLoginActivity.class).findViewById(R.id.bt_login).performClick();
        send("getPayByH5", "{\"from\":\"wx\",\"url\":\"https://pay.example/o\",\"orderID\":\"42\"}");
        assertEquals("wx", open(WebViewActivity.class).getIntent().getStringExtra("payType"));
        send("gotoMemberVip", "");
        open(MemberVipActivity.class);
    }

    @Test
    public void saveImgJoinsChunksIntoOnePicture() throws Exception {
        AppStart.launch();
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
        send("saveImg", "{\"str\":\"data:image/png;base64," + png.substring(0, 40) + "\",\"isEnded\":false}");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The directory may not exist before the first save, hence exists() before list().
        assertFalse(pictures.exists() && pictures.list().length > 0);
        send("saveImg", "{\"str\":\"" + png.substring(40) + "\",\"isEnded\":true}");
        assertEquals(1, pictures.list().length);
    }

    @Test
    public void userLoginSignsDeviceUserInAndExitLoginSignsOut() throws Exception {
        AppStart.launch();
        send("getUserUniLogin", "");
        UserLoginActivity login = open(UserLoginActivity.class);
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(login.isFinishing());
        assertEquals(SPStaticUtils.getString("userId"), SharedPUtils.getUserLogin(login).getUserid());
        send("userExitLogin", "");
        assertEquals(false, answer);
        assertFalse(SharedPUtils.getUserSuccess(login));
    }

    @Test
    public void openRedPacketShowsRecordedCouponAndLeadsToVip() throws Exception {
        AppStart.launch();
        send("openRedPacket", "");
        RedPacketActivity packet = open(RedPacketActivity.class);
        assertTrue(BackendServer.RECORDED.containsKey(SPStaticUtils.getString("userId")));
        assertEquals("10.0", ((TextView) packet.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(((TextView) packet.findViewById(R.id.tv_count_down)).getText().toString().startsWith("有效期：20"));
        packet.findViewById(R.id.iv_btn).performClick();
        open(MemberVipActivity.class);
    }

    @Test
    public void openRedPacketForUnknownUserOpensNothing() throws Exception {
        // For a logged-in id that the backend does not know, the event starts no screen.
        MainUniAppActivity launcher = AppStart.launch();
        SharedPUtils.setUserLogin(launcher, "nobody");
        SharedPUtils.setUserSuccess(launcher, true);
        send("openRedPacket", "");
        assertNull(next());
    }

    @Test
    public void gotoMemberVipOpensVipPageWhereBuyingIsUnpaid() throws Exception {
        AppStart.launch();
        send("gotoMemberVip", "");
        MemberVipActivity vip = open(MemberVipActivity.class);
        vip.findViewById(R.id.bt_buy).performClick();
        assertEquals("支付未完成", ((TextView) vip.findViewById(R.id.tv_vip_state)).getText().toString());
    }

    @Test
    public void exitUniAppWithAdsOnShowsExitAdScreen() throws Exception {
        AppStart.launch();
        SPStaticUtils.put("is_open_ad", true);
        String[] closed = new String[1];
        DCUniMPSDK.getInstance().setUniMPOnCloseCallBack(appid -> closed[0] = appid);
        send("exitUniApp", "");
        open(ExitAppAdActivity.class).findViewById(R.id.bt_left).performClick();
        open(MemberVipActivity.class);
        send("exitUniApp", "");
        open(ExitAppAdActivity.class).findViewById(R.id.bt_right).performClick();
        assertEquals("__UNI__PLACEHOLDER", closed[0]);
    }

    @Test
    public void exitUniAppForVipAsksToPressAgain() throws Exception {
        MainUniAppActivity launcher = AppStart.launch();
        SPStaticUtils.put("is_open_ad", true);
        SharedPUtils.setIsVip(launcher, true);
        send("exitUniApp", "");
        assertNull(next());
        assertEquals("再按一次退出应用", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void otherEventsOpenTheirScreensOrNothing() throws Exception {
        MainUniAppActivity launcher = AppStart.launch();
        send("personalizeRec", "");
        open(IndividuationActivity.class);
        send("openSuggestion", "");
        open(SuggestionActivity.class);
        send("log", "hello");
        send("loadingPlugAd", "");
        assertNull(next());
        send("exitapp", "");
        assertTrue(launcher.isFinishing());
    }
}
