package projectdemo.smsf.com.projecttemplate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.blankj.utilcode.util.SPStaticUtils;

import java.time.Duration;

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
        assertEquals("__UNI__PLACEHOLDER", MainApplication.uniMP.getAppid());
        assertFalse(launcher.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(launcher.isFinishing());
    }
}
