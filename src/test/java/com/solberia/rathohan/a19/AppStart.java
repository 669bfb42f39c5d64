package com.solberia.rathohan.a19;

import android.app.Activity;

import com.solberia.rathohan.a19.activities.BluetoothConnectionActivity;
import com.solberia.rathohan.a19.activities.MainPortraitActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start on this machine, with Robolectric as its host: the launcher, its Bluetooth
 * button, then its Wi-Fi button on to the scale stand-in and the weight it shows. Run by the
 * README's start command, not by the test run.
 */
public class AppStart extends ScaleAppTest {
    @Test
    public void start() {
        Activity launcher = launch();
        System.out.println("launcher: " + launcher.getClass().getSimpleName());
        next(click(launcher, R.id.chooseBltBtn), BluetoothConnectionActivity.class);
        System.out.println("Bluetooth button: BluetoothConnectionActivity, toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        MainPortraitActivity portrait = connect();
        await(() -> !text(portrait, R.id.display).isEmpty());
        System.out.println("Wi-Fi button, 127.0.0.1:" + scale.getPort() + ", Connect: portrait shows "
                + text(portrait, R.id.display) + " (" + text(portrait, R.id.portraitStatus) + ")");
    }
}
