/*
 * Robolectric tests that create single screens directly, without events, and check their texts,
 * clicks, timers and started intents. Timed behaviour is driven by idleFor on the main looper,
 * which moves its clock forward. EventsTest's next(), open() and decodedQuery() are reused, so
 * intents are read in start order.
 */
package projectdemo.smsf.com.projecttemplate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static projectdemo.smsf.com.projecttemplate.EventsTest.decodedQuery;
import static projectdemo.smsf.com.projecttemplate.EventsTest.next;
import static projectdemo.smsf.com.projecttemplate.EventsTest.open;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.snmi.lib.okpermission.PermissionActivity;
import com.snmi.login.ui.utils.PayService;
import com.snmi.login.ui.utils.SharedPUtils;
import com.snmi.smmicroprogram.utils.DeviceIdUtil;

import java.time.Duration;

import io.dcloud.feature.sdk.DCUniMPSDK;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import projectdemo.smsf.com.projecttemplate.dialog.RecAdDialog;
import projectdemo.smsf.com.projecttemplate.dialog.RecContentDialog;
import projectdemo.smsf.com.projecttemplate.start.MainUniAppActivity;
import projectdemo.smsf.com.projecttemplate.start.SplashActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.CommonWebViewActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.IndividuationActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.MemberVipActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.RedPacketActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.UserLoginActivity;
import projectdemo.smsf.com.projecttemplate.ui.activity.WebViewActivity;
import projectdemo.smsf.com.projecttemplate.view.SkipCountDownButton;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * setClass makes the given intent explicit for this class while keeping its extras. The screen
     * comes back fully set up.
     */
    private static <T extends Activity> T create(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void splashShowsAppNameOpensItsMiniProgramAndAnswersItsEvents() throws Exception {
        SplashActivity splash = create(SplashActivity.class, new Intent());
        assertEquals("小程序助手", text(splash, R.id.splash_text));
        assertFalse(splash.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("__UNI__7A229E8", DCUniMPSDK.getInstance().getOpenAppid());
        assertTrue(splash.isFinishing());
        JSONObject[] info = new JSONObject[1];
        DCUniMPSDK.getInstance().sendUniMPEvent("getInfoFromCenter", "", data -> info[0] = (JSONObject) data);
        assertEquals(DeviceIdUtil.getDeviceId(splash), info[0].getString("userid"));
        DCUniMPSDK.getInstance().sendUniMPEvent("getStorageAuth", "", data -> { });
        open(PermissionActivity.class);
    }

    @Test
    public void splashWithoutCachedAdGoesHomeOnce() {
        SplashActivity splash = create(SplashActivity.class, new Intent());
        splash.smShow();
        splash.smShow();
        assertEquals(MainUniAppActivity.class.getName(), next().getComponent().getClassName());
        assertNull(next());
    }

    @Test
    public void skipButtonCountsDownThenSkipsAndSkipStopsAtOnce() {
        SplashActivity splash = create(SplashActivity.class, new Intent());
        SkipCountDownButton button = splash.findViewById(R.id.skipButton);
        int[] skips = new int[1];
        button.setOnCountDownStopListener(() -> skips[0]++);
        button.start();
        assertEquals("跳过 5", button.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, skips[0]);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, skips[0]);
        button.start();
        button.skip();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, skips[0]);
    }

    @Test
    public void commonWebViewLoadsPrivacyOrServicePageAndBackClosesAndStopsListening() {
        for (String type : new String[]{"privacy", "service"}) {
            ActivityController<CommonWebViewActivity> controller =
                    Robolectric.buildActivity(CommonWebViewActivity.class, new Intent().putExtra("type", type)).setup();
            CommonWebViewActivity page = controller.get();
            String url = shadowOf((WebView) page.findViewById(R.id.webview_main)).getLastLoadedUrl();
            assertTrue(url.startsWith("https://h5.pagehost.example/rai/pa?q="));
            assertTrue(decodedQuery(url).startsWith("type=" + type + "&pkg=projectdemo.smsf.com.projecttemplate&ch=official"));
            page.findViewById(R.id.iv_back).performClick();
            assertTrue(page.isFinishing());
            controller.destroy();
            assertFalse(NetworkUtils.isRegisteredNetworkStatusChangedListener(page));
        }
    }

    @Test
    public void redPacketShowsValidDateOnlyWhenParsableAndCloses() {
        RedPacketActivity packet = create(RedPacketActivity.class,
                new Intent().putExtra("TicketValue", 8.5).putExtra("ValidEnd", "20261220 10:00:00"));
        assertEquals("8.5", text(packet, R.id.tv_money));
        assertEquals("有效期：2026-12-20", text(packet, R.id.tv_count_down));
        packet.findViewById(R.id.iv_close).performClick();
        assertTrue(packet.isFinishing());
        for (String validEnd : new String[]{null, "2026-12-20"}) {
            packet = create(RedPacketActivity.class, new Intent().putExtra("ValidEnd", validEnd));
            assertEquals(View.GONE, packet.findViewById(R.id.tv_count_down).getVisibility());
        }
    }

    @Test
    public void individuationSwitchesAreKeptAndTurningOffExplains() {
        ActivityController<IndividuationActivity> controller = Robolectric.buildActivity(IndividuationActivity.class).setup();
        Switch content = controller.get().findViewById(R.id.sw_content);
        assertTrue(content.isChecked());
        content.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RecContentDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_affirm).performClick();
        assertFalse(dialog.isShowing());
        ((Switch) controller.get().findViewById(R.id.sw_ad)).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RecAdDialog);
        controller.recreate();
        assertFalse(((Switch) controller.get().findViewById(R.id.sw_content)).isChecked());
        assertFalse(((Switch) controller.get().findViewById(R.id.sw_ad)).isChecked());
    }

    @Test
    public void loginWithoutRegisteredUserSaysSoAndStays() {
        UserLoginActivity login = create(UserLoginActivity.class, new Intent());
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("设备尚未注册，暂时无法登录", text(login, R.id.tv_login_state));
        assertFalse(login.isFinishing());
        assertFalse(SharedPUtils.getUserSuccess(login));
    }

    @Test
    public void memberVipBecomesVipOnlyWhenPaid() {
        MemberVipActivity vip = create(MemberVipActivity.class, new Intent());
        assertEquals("您还不是会员", text(vip, R.id.tv_vip_state));
        PayService.answerPaid(true);
        try {
            vip.findViewById(R.id.bt_buy).performClick();
        } finally {
            PayService.answerPaid(false);
        }
        assertEquals("您已是会员", text(vip, R.id.tv_vip_state));
        assertTrue(SharedPUtils.getIsVip(vip));
    }

    @Test
    public void payPageLoadsPayUriAndHandsPayAppLinksToTheSystem() {
        WebViewActivity pay = create(WebViewActivity.class, new Intent().putExtra("payUri", "https://pay.example/o"));
        WebView web = pay.findViewById(R.id.webview_pay);
        assertEquals("https://pay.example/o", shadowOf(web).getLastLoadedUrl());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pay.example/next"));
        assertNull(next());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?x=1"));
        Intent system = next();
        assertEquals(Intent.ACTION_VIEW, system.getAction());
        assertEquals("weixin://wap/pay?x=1", system.getDataString());
    }
}
