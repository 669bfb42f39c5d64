/*
 * Tests the Wi-Fi connection screen. Blank fields give a toast, and a port with no listener gives
 * an alert. The entered address and port still show when the screen is opened again.
 */
package com.solberia.rathohan.a19;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.solberia.rathohan.a19.activities.WifiConnectionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

public class WifiConnectTest extends ScaleAppTest {
    @Test
    public void connectChecksFieldsKeepsAddressAndReportsRefusal() throws Exception {
        WifiConnectionActivity wifi = enter(wifiScreen(), " ", "");
        assertEquals("Enter Value", ShadowToast.getTextOfLatestToast());

        // Binding port 0 takes a free loopback port, and closing it at once leaves nothing
        // listening there, so the connection is refused.
        ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String port = String.valueOf(gone.getLocalPort());
        gone.close();
        enter(wifi, "127.0.0.1", port);
        await(() -> "Check IP and Port Setting".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        // A new screen must still show the last entered address and port, so they outlive the
        // first activity.
        WifiConnectionActivity again = wifiScreen();
        assertEquals("127.0.0.1", text(again, R.id.ipInput));
        assertEquals(port, text(again, R.id.portInput));
        connect();
    }
}
