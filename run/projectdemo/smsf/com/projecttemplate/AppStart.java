// The start (not a test): the backend stand-in, then the app from its launcher under Robolectric; then
// reads "<event> [json data]", "click <view id name>" and "back" from standard input and prints what came back.
package projectdemo.smsf.com.projecttemplate;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.snmi.lib.okpermission.PermissionActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import io.dcloud.feature.sdk.DCUniMPSDK;
import okhttp3.Dispatcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import projectdemo.smsf.com.projecttemplate.start.MainUniAppActivity;

/**
 * Runs under Robolectric's JUnit runner, so the app's Android classes work on the JVM. run() is
 * the one test method, and it keeps reading input until standard input ends.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Activities in the order they were created. The last one that is not finishing counts as the
     * top screen, and top() drops finished ones from this list.
     */
    private final List<Activity> screens = new ArrayList<>();
    /**
     * How many toasts have already been reported. report() prints only when ShadowToast's count
     * grows past this, and then prints only the latest toast, even if several were shown since.
     */
    private int toasts;
    /**
     * The last dialog printed. click() searches it first while it is showing.
     */
    private Dialog dialog;

    /** Starts the backend stand-in and the app from its launcher, and waits for its network answers. */
    public static MainUniAppActivity launch() throws Exception {
        // Started before any activity exists, so requests the launcher makes during setup() have a
        // server to reach.
        BackendServer.start();
        // setup() drives the activity through create, start and resume and makes it visible, so
        // its layout and listeners are live.
        MainUniAppActivity launcher = Robolectric.buildActivity(MainUniAppActivity.class).setup().get();
        settle();
        return launcher;
    }

    /** Runs the main looper until no request is in flight and nothing is due. */
    public static void settle() throws InterruptedException {
        // Only calls made through the OkHttpUtils client are counted here. Requests on any other
        // client are not waited for.
        Dispatcher dispatcher = OkHttpUtils.getOkHttpClient().dispatcher();
        do {
            // OkHttp runs calls on background threads and the main looper does not advance on its
            // own, so this polls every 5 ms until no call is running.
            while (dispatcher.runningCallsCount() > 0) {
                Thread.sleep(5);
            }
            // Runs the main-looper tasks that are due now, which is where response callbacks land.
            // Those callbacks can start new calls, so the outer loop repeats until nothing is
            // running after an idle.
            shadowOf(getMainLooper()).idle();
        } while (dispatcher.runningCallsCount() > 0);
    }

    @Test
    public void run() throws Exception {
        screens.add(launch());
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // Splits into at most two parts, the command word and the rest of the line unchanged.
            // For example, `saveImg {"a": 1}` gives ["saveImg", `{"a": 1}`]. A blank line gives
            // [""], which matches no branch but still gets a report.
            String[] words = line.trim().split("\\s+", 2);
            String arg = words.length > 1 ? words[1] : "";
            try {
                if ("click".equals(words[0])) {
                    click(arg);
                } else if ("back".equals(words[0])) {
                    if (top() != null) {
                        top().onBackPressed();
                    }
                } else if (!words[0].isEmpty()) {
                    // Any other first word is sent as an event with the rest of the line as its
                    // data. Whatever the app passes back to the callback is printed.
                    DCUniMPSDK.getInstance().sendUniMPEvent(words[0], arg, data -> System.out.println("callback: " + data));
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            report();
        }
    }

    private Activity top() {
        // Finished activities leave the list here, so a back press or a finish() in the app
        // changes which screen is on top. The method returns null once every screen is finishing.
        screens.removeIf(Activity::isFinishing);
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    private void click(String idName) {
        // Turns the view's resource name into its id within the app package, such as bt_login into
        // R.id.bt_login.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        // A showing dialog is searched first, so a view in the dialog wins over a view with the
        // same id on the screen behind it.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null && top() != null) {
            view = top().findViewById(id);
        }
        if (view == null) {
            System.out.println("no view " + idName + " on the top screen");
        } else {
            // performClick runs the click listener at once. Work the listener posts or starts over
            // the network finishes in the report() that follows.
            view.performClick();
        }
    }

    private void report() throws Exception {
        // runToEndOfTasks also runs delayed tasks by moving the clock forward, so timers such as
        // countdowns finish before the network settles.
        shadowOf(getMainLooper()).runToEndOfTasks();
        settle();
        // Robolectric only records startActivity calls and does not create the target, so each
        // recorded intent is built into a real activity here. Screens that start further screens
        // add more intents, and this loop picks those up too.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // An intent without a component is implicit, aimed at the system. Permission-request
            // intents are skipped without printing because the PermissionActivity branch below
            // answers them.
            if (next.getComponent() == null) {
                if (!next.getAction().endsWith("REQUEST_PERMISSIONS")) {
                    System.out.println("system opens: " + next.getAction() + " " + next.getData());
                }
                continue;
            }
            // The activity is built with the intent it was started with, so it sees that intent's
            // extras.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            screens.add(screen);
            System.out.println("screen: " + screen.getClass().getSimpleName() + texts(screen.getWindow().getDecorView()));
            // The requested permissions are granted in the shadow application.
            // onRequestPermissionsResult then gets new int[n], which is n zeros, and zero is
            // PERMISSION_GRANTED, so every request succeeds.
            if (screen instanceof PermissionActivity) {
                PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
                System.out.println("permissions asked: " + Arrays.toString(asked.requestedPermissions) + " (granted)");
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            }
            // Runs and settles again before the next intent, so screens that this screen's
            // reaction starts are handled in the same pass.
            shadowOf(getMainLooper()).runToEndOfTasks();
            settle();
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast:" + texts(ShadowToast.getLatestToast().getView()));
        }
        // A dialog is printed once, the first time a dialog other than the last one printed is
        // found showing.
        if (ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()) {
            dialog = ShadowDialog.getLatestDialog();
            System.out.println("dialog:" + texts(dialog.getWindow().getDecorView()));
        }
        Activity top = top();
        // The top screen is printed after every report, with "none" once all screens have
        // finished.
        System.out.println("top screen: " + (top == null ? "none"
                : top.getClass().getSimpleName() + texts(top.getWindow().getDecorView())));
    }

    private static String texts(View view) {
        // A missing or hidden view returns before the recursion, so the texts of its children are
        // left out as well.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        // Non-empty TextView texts are collected depth-first, each one in brackets, and switches
        // and check boxes add (on) or (off). For example, a title "Hi" followed by a checked
        // switch "Ads" gives " [Hi] [Ads](on)".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
            if (view instanceof CompoundButton) {
                texts.append(((CompoundButton) view).isChecked() ? "(on)" : "(off)");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
