/*
 * Robolectric tests of the app's start against the local BackendServer. They cover the stored
 * registration, the mini-program the launcher opens and its timed close, and a launch with one
 * backend setting removed. They also cover two quick exit presses, fed on standard input to a
 * separate JVM, which end that whole process.
 */
package projectdemo.smsf.com.projecttemplate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.blankj.utilcode.util.SPStaticUtils;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;
import io.dcloud.feature.sdk.DCUniMPSDK;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import projectdemo.smsf.com.projecttemplate.start.MainUniAppActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherRegistersReadsConfigOpensMiniProgramAndClosesAfterFiveSeconds() throws Exception {
        MainUniAppActivity launcher = AppStart.launch();
        assertFalse(SPStaticUtils.getString("userId").isEmpty());
        assertFalse(SPStaticUtils.getString("token").isEmpty());
        assertFalse(BackendServer.CLEARTEXT_PATHS.contains("/user/DeviceRegist"));
        assertEquals("__UNI__PLACEHOLDER", MainApplication.uniMP.getAppid());
        assertFalse(launcher.isFinishing());
        // Advancing the paused main looper by five seconds runs the launcher's delayed close, so
        // isFinishing is false just before this and true after it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void backendErrorAnswersLeaveUserUnregisteredAndConfigOff() throws Exception {
        BackendServer.start();
        String pkg = "projectdemo.smsf.com.projecttemplate.isLogin";
        // The setting is taken out for this launch only and put back in finally, so tests that run
        // later in the same JVM still find it.
        String isLogin = (String) BackendServer.SETTINGS.remove(pkg);
        try {
            SPStaticUtils.put("androidId", "");
            AppStart.launch();
        } finally {
            BackendServer.SETTINGS.setProperty(pkg, isLogin);
        }
        assertEquals("", SPStaticUtils.getString("userId"));
        JSONObject[] info = new JSONObject[1];
        DCUniMPSDK.getInstance().sendUniMPEvent("getInfoFromCenter", "", data -> info[0] = (JSONObject) data);
        assertFalse(info[0].getBoolean("isOpen"));
        assertFalse(info[0].has("userid"));
    }

    @Test
    public void secondExitPressWithinTwoSecondsClosesMiniProgramAndEndsTheApp() throws Exception {
        // A fresh JVM runs AppStart as its own JUnit test, so the app can end that process without
        // ending this one; the properties point host lookups and proxies at local addresses and
        // trust the backend's test certificate.
        Process start = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Djdk.net.hosts.file=stubs/hosts", "-Dhttp.proxyHost=127.0.0.1", "-Dhttps.proxyHost=127.0.0.1", "-Drobolectric.usePreinstrumentedJars=false",
                "-Djavax.net.ssl.trustStore=target/backend-tls.p12", "-Djavax.net.ssl.trustStorePassword=changeit",
                "-cp", System.getProperty("java.class.path"), "org.junit.runner.JUnitCore", AppStart.class.getName())
                .redirectErrorStream(true).start();
        // The two exitUniApp lines are the two exit presses, sent back to back; closing stdin ends
        // the child's input.
        try (OutputStream in = start.getOutputStream()) {
            in.write("exitUniApp\nexitUniApp\nlog still running\n".getBytes(StandardCharsets.UTF_8));
        }
        // All output is read before waitFor so the child cannot block on a full pipe; stderr is
        // merged in.
        String out = new String(start.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, start.waitFor());
        assertTrue(out, out.contains("再按一次退出应用"));
        // JUnitCore prints this only when the test finishes, so exit code 0 without it means the
        // app ended the process first.
        assertFalse(out, out.contains("OK (1 test)"));
    }
}
