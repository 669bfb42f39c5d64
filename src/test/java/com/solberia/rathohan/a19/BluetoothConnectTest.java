/*
 * Drives the Bluetooth screen on Robolectric's Bluetooth shadows: discovery broadcasts fill the
 * device list, a tap connects and the portrait screen polls over the shadow socket, and a refused
 * connection shows an alert. device gets a remote device from the default adapter and gives it a
 * name. The single test goes through listing, connecting, polling, refreshing and failing in that
 * order, since each step relies on the state the one before left.
 */
package com.solberia.rathohan.a19;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solberia.rathohan.a19.activities.BluetoothConnectionActivity;
import com.solberia.rathohan.a19.activities.MainPortraitActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class BluetoothConnectTest extends ScaleAppTest {
    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void foundDevicesAreListedOnceAndATapConnects() throws Exception {
        BluetoothConnectionActivity screen = next(click(launch(), R.id.chooseBltBtn), BluetoothConnectionActivity.class);
        BluetoothDevice first = device("00:11:22:33:44:55", "Scale One");
        // first is broadcast twice, so the count of 2 awaited below shows that a device found
        // again is not added a second time.
        for (BluetoothDevice found : new BluetoothDevice[]{first, device("00:11:22:33:44:66", "Scale Two"), first}) {
            screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        }
        ListView list = screen.findViewById(R.id.listBluetoothDevice);
        await(() -> list.getAdapter().getCount() == 2);
        // Row 1 holding the second device shows that rows keep the order in which devices were
        // found.
        TextView address = list.getAdapter().getView(1, null, list).findViewById(R.id.deviceAddress);
        assertEquals("00:11:22:33:44:66", address.getText().toString());

        shadowOf(list).performItemClick(0);
        MainPortraitActivity portrait = next(screen, MainPortraitActivity.class);
        BluetoothSocket socket = first.createRfcommSocketToServiceRecord(UUID.randomUUID());
        ShadowBluetoothSocket link = shadowOf(socket);
        byte[] command = new byte[4];
        // The first bytes the app writes after connecting must be the poll command: CRLF, j and a
        // space.
        assertEquals(4, link.getOutputStreamSink().read(command));
        assertEquals("\r\nj ", new String(command, StandardCharsets.US_ASCII));
        // The reply the ScaleStub gives to j is fed in as incoming data and must show on the
        // portrait display as 12.50kg.
        link.getInputStreamFeeder().write(scale.answer("j").getBytes(StandardCharsets.US_ASCII));
        await(() -> text(portrait, R.id.display).equals("12.50kg"));
        link.getInputStreamFeeder().close();
        // Discovery is off once a device is chosen, and Refresh starts it again.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        click(screen, R.id.btnRefresh);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());

        // Makes the next connect on this shadow socket throw, so tapping the second row fails and
        // the app shows the Check Bluetooth Device alert.
        link.setConnectException(new IOException("refused"));
        socket.close();
        shadowOf(list).performItemClick(1);
        await(() -> "Check Bluetooth Device".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Done must finish the Bluetooth screen.
        assertTrue(click(screen, R.id.btnDone).isFinishing());
    }
}
