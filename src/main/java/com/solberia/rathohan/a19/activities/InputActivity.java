/*
 * Shows the device settings list and refreshes it by reading three commands in a fixed chain.
 * refresh sends AA through the shared AsynTaskService. Each reply reaches InputViewHandler, which
 * parses it into the static SettingCell.PREDEFINE_SETTINGS list and then asks for AB, then Aq.
 * Tapping a setting opens a dialog from the InputDialogProvider, and InputSettingHandler starts a
 * full refresh when it gets any message. The connection and service are set once in onCreate from
 * their factories.
 */
package com.solberia.rathohan.a19.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.solberia.rathohan.a19.R;
import com.solberia.rathohan.a19.asynctasks.AsynTaskService;
import com.solberia.rathohan.a19.asynctasks.AsynTaskServiceFactory;
import com.solberia.rathohan.a19.asynctasks.UseAsynTaskService;
import com.solberia.rathohan.a19.connections.Connection;
import com.solberia.rathohan.a19.connections.ConnectionFactory;
import com.solberia.rathohan.a19.connections.UseConnection;
import com.solberia.rathohan.a19.model.SettingCell;
import com.solberia.rathohan.a19.utils.AACommandDataUtil;
import com.solberia.rathohan.a19.utils.ABCommandDataUtil;
import com.solberia.rathohan.a19.utils.AQCommandDataUtil;
import com.solberia.rathohan.a19.utils.InputDialogProvider;
import com.solberia.rathohan.a19.utils.InputDialogProviderImpl;
import com.solberia.rathohan.a19.utils.SettingArrayAdapter;

/*
 * Edit device settings
 */
public class InputActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, UseConnection, UseAsynTaskService {

    private String TAG = "InputActivity";

    private AsynTaskService asynTaskService;

    private Connection connection;

    private InputDialogProvider inputDialogProvider;

    private Button btnDone;
    private Button btnRefresh;
    private SettingArrayAdapter settingArrayAdapter;
    private ListView listSetting;

    /**
     * Runs on the main thread. The command key picks the parser, and the next command is sent
     * whether or not this reply parsed, so one refresh gives up to three list updates.
     */
    private Handler InputViewHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A FAIL message holds neither "command" nor "data", so it falls to the default case.
            String command = String.valueOf(msg.getData().get("command"));
            String incomingMsg = String.valueOf(msg.getData().get("data"));
            boolean isSuccess = false;
            switch (command) {
                case "\r\nAA ":
                    isSuccess = AACommandDataUtil.processAaCommandData(SettingCell.PREDEFINE_SETTINGS, incomingMsg);
                    getData("\r\nAB ");
                    break;
                case "\r\nAB ":
                    isSuccess = ABCommandDataUtil.processAbCommandData(SettingCell.PREDEFINE_SETTINGS, incomingMsg);
                    getData("\r\nAq ");
                    break;
                case "\r\nAq ":
                    isSuccess = AQCommandDataUtil.processAqCommandData(SettingCell.PREDEFINE_SETTINGS, incomingMsg);
                    // Aq ends the chain; no further request is sent from here.
                    break;
                default:break;
            }
            // Each failed or unmatched reply shows its own toast. For example, if AB fails the
            // toast appears, yet Aq is still requested and may still update the list.
            if (isSuccess) {
                settingArrayAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(InputActivity.this,"Click Refresh", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Public because it is handed to the dialog provider. The message content is ignored; every
     * message re-reads all three commands.
     */
    public Handler InputSettingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_input);

        btnDone = findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);
        btnRefresh = findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(this);

        // The adapter shows the shared static list that the parsers change in place, so
        // notifyDataSetChanged is enough to redraw it.
        settingArrayAdapter = new SettingArrayAdapter(this, R.layout.layout_setting_item, SettingCell.PREDEFINE_SETTINGS);
        listSetting = findViewById(R.id.listSetting);
        listSetting.setAdapter(settingArrayAdapter);
        listSetting.setOnItemClickListener(this);

        setAsynTaskService(AsynTaskServiceFactory.shareInstance());
        setConnection(ConnectionFactory.getConnection());
        setInputDialogProvider(new InputDialogProviderImpl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading starts only when a connection exists and reports connected.
        if (connection != null && connection.isConnected()){
            refresh();
        }
    }

    private void refresh() {
        getData("\r\nAA ");
    }

    private void getData(String command) {
        // Every request goes to InputViewHandler, so each reply re-enters the chain there.
        asynTaskService.getData(command, connection, InputViewHandler, 0L, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same static list the adapter shows.
        SettingCell settingCell = SettingCell.PREDEFINE_SETTINGS.get(position);
        AlertDialog.Builder alertDialogBuilder = inputDialogProvider.getAlertDialog(asynTaskService, this, settingCell, InputSettingHandler, SettingCell.PREDEFINE_SETTINGS);
        // A null builder means no dialog for that setting, and the tap does nothing.
        if (alertDialogBuilder != null){
            alertDialogBuilder.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDone: {
                // The portrait screen that opened this one is brought back, not stacked again.
                startActivity(new Intent(InputActivity.this, MainPortraitActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
            }
            case R.id.btnRefresh: refresh(); break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setAsynTaskService(AsynTaskService asynTaskService) {
        this.asynTaskService = asynTaskService;
    }

    @Override
    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public void setInputDialogProvider(InputDialogProvider inputDialogProvider) {
        this.inputDialogProvider = inputDialogProvider;
    }

}
