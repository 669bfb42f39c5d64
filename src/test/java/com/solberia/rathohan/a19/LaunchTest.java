/*
 * Starts the app from the manifest's launch intent and checks that it opens
 * ChooseConnectionActivity, whose Wi-Fi and Bluetooth buttons each start their connection screen,
 * with a toast announcing the Bluetooth scan.
 */
package com.solberia.rathohan.a19;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.solberia.rathohan.a19.activities.BluetoothConnectionActivity;
import com.solberia.rathohan.a19.activities.ChooseConnectionActivity;
import com.solberia.rathohan.a19.activities.WifiConnectionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends ScaleAppTest {
    @Test
    public void launcherOpensWifiAndBluetoothScreens() {
        Activity launcher = launch();
        assertEquals(ChooseConnectionActivity.class, launcher.getClass());
        next(click(launcher, R.id.chooseWifiBtn), WifiConnectionActivity.class);
        next(click(launcher, R.id.chooseBltBtn), BluetoothConnectionActivity.class);
        assertEquals("Scanning Devices", ShadowToast.getTextOfLatestToast());
    }
}
