package com.solberia.rathohan.a19;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.solberia.rathohan.a19.activities.MainPortraitActivity;
import com.solberia.rathohan.a19.activities.WifiConnectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.ScaleStub;

/**
 * Runs the app as a user does: from the launcher that the manifest names, each screen built from
 * the intent the previous one started, against the scale stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScaleAppTest {
    protected ScaleStub scale;

    @Before
    public void startScale() throws Exception {
        scale = new ScaleStub(0, 12.5);
    }

    @After
    public void stopScale() throws Exception {
        scale.close();
    }

    /** Lets the main looper run until the condition holds, while the app's worker threads go on. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            hold(5);
        }
    }

    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(intent);
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the screen that {@code from} starts next, then builds and shows it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return expected.cast(start(intent));
    }

    /** Waits without handling the app's replies, so that its worker finishes what it has. */
    public static void hold(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen goes to the background and comes back, as when the display is turned off and on. */
    public static void pauseAndResume(Activity activity) {
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static <T extends Activity> T click(T activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        return activity;
    }

    public static WifiConnectionActivity wifiScreen() {
        return next(click(launch(), R.id.chooseWifiBtn), WifiConnectionActivity.class);
    }

    public static WifiConnectionActivity enter(WifiConnectionActivity wifi, String ip, String port) {
        ((EditText) wifi.findViewById(R.id.ipInput)).setText(ip);
        ((EditText) wifi.findViewById(R.id.portInput)).setText(port);
        return click(wifi, R.id.connectWifiBtn);
    }

    /** Launcher, Wi-Fi button, the stand-in's address, Connect: the portrait screen, polling. */
    public MainPortraitActivity connect() {
        return next(enter(wifiScreen(), "127.0.0.1", String.valueOf(scale.getPort())), MainPortraitActivity.class);
    }
}
