/*
 * Scans for nearby Bluetooth devices and lets the user pick one to connect to. Each resume closes
 * and resets any connection held by ConnectionFactory, registers a receiver for discovery results
 * and starts discovery. Found devices go into a set that drops repeats, and into the cell list the
 * adapter shows. A tap finds the real device by address, hands it to ConnectionFactory with
 * bluetoothConnectionHandler and shows a spinner; the handler's message then either opens the
 * portrait screen or shows an alert.
 */
package com.solberia.rathohan.a19.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.solberia.rathohan.a19.R;
import com.solberia.rathohan.a19.connections.ConnectionFactory;
import com.solberia.rathohan.a19.model.BluetoothDeviceCell;
import com.solberia.rathohan.a19.utils.BluetoothDeviceArrayAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/*
 * Connect to a bluetooth device
 */
public class BluetoothConnectionActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private  final String TAG = "BleConnectionActivity";

    private Button btnDone;
    private Button btnRefresh;
    /**
     * Cells shown by arrayAdapter, in the order devices were found; the position of a tapped row
     * indexes straight into this list.
     */
    private List<BluetoothDeviceCell> bluetoothDeviceCells = new ArrayList<>();

    /**
     * Devices found so far. BluetoothDevice equality compares hardware addresses, so a device
     * reported more than once is stored once and gets only one cell.
     */
    private Set<BluetoothDevice> bluetoothDevices = new HashSet<>();
    private ListView listBluetoothDevice;
    private BluetoothDeviceArrayAdapter arrayAdapter;
    private ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bluetooth_connection);

        //set button
        btnDone = findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);
        btnRefresh = findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(this);

        //set listView
        listBluetoothDevice = findViewById(R.id.listBluetoothDevice);
        arrayAdapter = new BluetoothDeviceArrayAdapter(this, R.layout.layout_bluetooth_device_item, bluetoothDeviceCells);
        listBluetoothDevice.setAdapter(arrayAdapter);
        listBluetoothDevice.setOnItemClickListener(this);
    }

    /**
     * A new cancelable spinner is built on every resume. onItemClick shows it and
     * bluetoothConnectionHandler dismisses it, so it must exist before any tap, which onResume
     * ensures.
     */
    private void initProgressBar() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Device Connecting ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any earlier connection is closed and cleared first, so coming back to this screen starts
        // from no connection.
        if (ConnectionFactory.getConnection() != null) {
            ConnectionFactory.getConnection().close();
        }
        ConnectionFactory.resetConnection();
        final IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(mReceiver, filter);
        // Discovery runs in the background and reports each device to mReceiver; the refresh
        // button starts it again.
        BluetoothAdapter.getDefaultAdapter().startDiscovery();
        initProgressBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume registers the receiver again
        unregisterReceiver(mReceiver);
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and can change the
     * adapter's list and notify it directly.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Discovery has found a device. Get the BluetoothDevice
                // object and its info from the Intent.
                final BluetoothDevice device =
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                addDevice(device);
            }
        }

        void addDevice(BluetoothDevice device) {
            // Set.add returns false for a device already held, which keeps the list free of
            // repeats.
            if (bluetoothDevices.add(device))  {
                BluetoothDeviceCell bluetoothDeviceCell = new BluetoothDeviceCell();
                bluetoothDeviceCell.setName(device.getName());
                bluetoothDeviceCell.setAddress(device.getAddress());
                bluetoothDeviceCells.add(bluetoothDeviceCell);
                arrayAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Looks up the BluetoothDevice whose address matches the tapped cell. The set holds one
        // entry per address, so a tap builds at most one connection.
        BluetoothDeviceCell bluetoothDeviceCell = bluetoothDeviceCells.get(position);
        Iterator<BluetoothDevice> iterator = bluetoothDevices.iterator();
        while(iterator.hasNext()) {
            BluetoothDevice device = iterator.next();
            if (device.getAddress().equals(bluetoothDeviceCell.getAddress())) {
                ConnectionFactory.setConnectionMode(ConnectionFactory.BLUETOOTH_CONNECTION);
                ConnectionFactory.setDevice(device);
                // bluetoothConnectionHandler is handed over here; its messages close the spinner
                // shown on the next line.
                ConnectionFactory.buildConnection(bluetoothConnectionHandler);
                progressBar.show();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Done only finishes this screen; onPause then unregisters the receiver.
            case R.id.btnDone: finish(); break;
            case R.id.btnRefresh: BluetoothAdapter.getDefaultAdapter().startDiscovery(); break;
        }
    }

    private Handler bluetoothConnectionHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every message, whatever its what value, closes the spinner first.
            progressBar.dismiss();
            // A what of 1 stops discovery and moves on to the portrait screen; 0 keeps the user
            // here with an alert; any other value only closes the spinner.
            switch (msg.what) {
                case 1:
                {
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    startActivity(new Intent(BluetoothConnectionActivity.this, MainPortraitActivity.class));
                    break;
                }
                case 0:
                {
                    AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(BluetoothConnectionActivity.this);
                    MyAlertDialog.setMessage("Check Bluetooth Device");
                    MyAlertDialog.show();
                    break;
                }
                default:break;
            }
        }
    };
}
