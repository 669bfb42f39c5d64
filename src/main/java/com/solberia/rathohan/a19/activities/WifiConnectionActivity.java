package com.solberia.rathohan.a19.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solberia.rathohan.a19.R;
import com.solberia.rathohan.a19.connections.ConnectionFactory;
import com.solberia.rathohan.a19.utils.WifiUtil;

/**
 * this activity is for wifi configuration, including ip and port
 */
public class WifiConnectionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * saveWifiConfig copies the entered ip and port into this shared instance.
     */
    private WifiUtil wifiUtil = WifiUtil.getShareInstance();


    /**
     * This key is  using for set and get ip
     * and save them in shared preferences, the value is ip
     */
    private final String IP = "IP";

    /**
     * This key is  using for set and get port
     * and save them in shared preferences, the value is port
     */
    private final String PORT = "PORT";

    /**
     * From layout, the user set ip for connect
     */
    private EditText ipInput;

    /**
     * From layout, the user set port for connect
     */
    private EditText portInput;

    /**
     * From layout, the user click this button for connect to device
     */
    private Button connectWifiBtn;

    private ProgressDialog progressBar;

    private String ip;
    private String port;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wifi_connection);
        ipInput = findViewById(R.id.ipInput);
        portInput = findViewById(R.id.portInput);
        connectWifiBtn = findViewById(R.id.connectWifiBtn);
        connectWifiBtn.setOnClickListener(this);
        loadWifiConfig();
        initProgressBar();
    }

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
        // Closes any open connection on each return to this screen, then resets it, so the next
        // connect starts from nothing.
        if (ConnectionFactory.getConnection() != null) {
            ConnectionFactory.getConnection().close();
        }//if the connection which is using has not been closed, it will close first
        ConnectionFactory.resetConnection();
    }

    /**
     * this method is for reloading the connection configuration
     * such as ip and port.
     * from shared preferences and copy to the home screen
     */
    private void loadWifiConfig() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // On first run both fields come up empty, and checkIpAndPort rejects them until they are
        // filled in.
        ipInput.setText(pref.getString(this.IP, ""));
        portInput.setText(pref.getString(this.PORT, ""));
    }

    /**
     * if the user had set the configuration and click on the connect button,
     * the system will copy  configuration to wifiUtil and shared preferences
     */
    private void saveWifiConfig() {
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(this).edit();
        wifiUtil.setIp(ip);
        wifiUtil.setPort(port);
        pref.putString(this.IP, ip);
        pref.putString(this.PORT, port);
        pref.apply();
    }

    private Handler wifiConnectionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed for every message, including values that match no case.
            progressBar.dismiss();
            switch (msg.what) {
                // A 0 shows the settings hint, a 1 opens the portrait view, and other values only
                // close the dialog.
                case 0:
                    AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(WifiConnectionActivity.this);
                    MyAlertDialog.setMessage("Check IP and Port Setting");
                    MyAlertDialog.show();
                    break;
                case 1:
                    Intent intent = new Intent(WifiConnectionActivity.this, MainPortraitActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (!checkIpAndPort()) {
            Toast.makeText(this, "Enter Value", Toast.LENGTH_SHORT).show();
        } else {
            // Saved before buildConnection, so wifiUtil already holds the entered ip and port when
            // it is called.
            saveWifiConfig();
            ConnectionFactory.setConnectionMode(ConnectionFactory.WIFI_CONNECTION);
            //it will get connection by ip and port, if connect success, it handler message, change view
            ConnectionFactory.buildConnection(wifiConnectionHandler);
            // The dialog is cancelable, so the user can close it before the handler does.
            progressBar.show();
        }
    }

    /**
     * Only checks that the fields are not empty, e.g. "  " trims to "" and fails. As a side effect
     * it stores the trimmed values that saveWifiConfig uses.
     */
    public boolean checkIpAndPort() {
        ip = ipInput.getText().toString().trim();
        port = portInput.getText().toString().trim();
        return !(ip.equals("") || port.equals(""));
    }
}
