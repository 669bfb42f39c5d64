package com.solberia.rathohan.a19.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.rathohan.a19.R;
import com.solberia.rathohan.a19.asynctasks.AsynTaskService;
import com.solberia.rathohan.a19.asynctasks.AsynTaskServiceFactory;
import com.solberia.rathohan.a19.asynctasks.AsyntaskUtil;
import com.solberia.rathohan.a19.asynctasks.UseAsynTaskService;
import com.solberia.rathohan.a19.connections.Connection;
import com.solberia.rathohan.a19.connections.ConnectionFactory;
import com.solberia.rathohan.a19.connections.UseConnection;
import com.solberia.rathohan.a19.utils.JCommandDataUtil;

/**
 * this class is to control the portrait scale view activity
 * few commands are the operator need to send and see the display device directly
 */
public class MainPortraitActivity extends AppCompatActivity implements UseConnection,UseAsynTaskService {

    private final String TAG = MainPortraitActivity.class.getSimpleName();
    private AsynTaskService asynTaskService;
    private Connection connection;

    /**
     * this flag for the status of the btn , when it click, the button will display "stop",
     * the system will auto send command for get the info
     * else
     * the button will display "start", the system will not send any command to rs232 device
     */
    private Button btnStartOrStop;

    /**
     * the response data of the j command will be displayed in this
     */
    private TextView display;
    /**
     * this flag for the status of the portrait view ,such as +N StBlk
     */
    private TextView portraitStatus;
    /**
     * if user click the input button, the state will be true;
     */
    private boolean clickInputView = false;
    /**
     * if  the state is start ,  flag will be true, system will auto  resend the command  j
     * this command will repeat send ,until it click to stop
     */
    private boolean resent = true;
    /**
     * it will be set when some btn on this view have click
     */
    private String keypadCommand = null;
    /**
     * this is for keypad view button click
     */
    private boolean clickKeypadView = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_portrait_main);
    }
    @Override
    protected void onResume() {
        super.onResume();
        init();
    }
    /**
     * to init the component
     * and get data from connection
     */
    private void init() {
        clickInputView = false;
        clickKeypadView = false;
        btnStartOrStop = findViewById(R.id.btnStartOrStop);
        display = findViewById(R.id.display);
        display.setText("");
        portraitStatus = findViewById(R.id.portraitStatus);
        portraitStatus.setText("");
        setConnection(ConnectionFactory.getConnection());
        setAsynTaskService(AsynTaskServiceFactory.shareInstance());
        // init runs on every resume. Polling starts when the label reads "Start"; when it reads
        // "Stop", the loop has gone on while paused and is left running.
        if (!btnStartOrStop.getText().equals("Stop")) startOrStop();
    }

    /**
     * when click the start or stop button, this method will be called.
     * if current status is start, so, when click the button, it will send command to rs232 immediately
     * and the change button status to stop
     * if current status is stop, when click the button, the action will be stop. it is just changing the status of this button to start
     */
    private void startOrStop() {
        // Without a live connection only a toast is shown; the label and resent stay as they are.
        if (connection == null || !connection.isConnected()) {
            Toast.makeText(this, "connection has not established completely", Toast.LENGTH_SHORT).show();
        } else {
            // The label text is the polling state, so the labels set in changeBtnStartOrStopStatus
            // must match this literal.
            if (btnStartOrStop.getText().equals("Start")) {
                getData("\r\nj ");
                changeBtnStartOrStopStatus("Stop", R.color.red, true);
            } else {
                // Stopping only clears resent; a request already queued still posts its message,
                // but no new j follows it.
                changeBtnStartOrStopStatus("Start", R.color.darkgreen, false);
            }
        }
    }

    /**
     * Click listener, when click button, it will be called
     * @param view the view
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnZero:
                // Keypad commands are not written here; the next getData hands them on, and they
                // go out after that j reply arrives.
                keypadCommand = "\r\nA ";
                break;
            case R.id.btnTare:
                keypadCommand = "\r\nB ";
                break;
            case R.id.btnFunc:
                keypadCommand = "\r\nC ";
                break;
            case R.id.btnMc:
                keypadCommand = "\r\nE ";
                break;
            case R.id.btnMr:
                keypadCommand = "\r\nH ";
                break;
            case R.id.btnUnit:
                keypadCommand = "\r\nF ";
                break;
            case R.id.btnPrt:
                keypadCommand = "\r\nI ";
                break;
            case R.id.btnStartOrStop:
                startOrStop();
                break;
            case R.id.btnInput:
                // Navigation waits for the next reply in portraitViewHandler rather than happening
                // on the click.
                clickInputView = true;
                break;
            case R.id.btnKeys:
                clickKeypadView = true;
                break;
        }
    }

    /**
     * change the button status, it is for display only
     *
     * @param status the status of button, default  (Start), next status is (stop)
     */
    private void changeBtnStartOrStopStatus(String status, int textColor, boolean needResent) {
        btnStartOrStop.setText(status);
        btnStartOrStop.setTextColor(ContextCompat.getColor(this, textColor));
        this.resent = needResent;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * get data from rs232, such as jet command (j).the will display its response data in the display textView
     *
     * @param command the command which system can send to rs232, such as j
     */
    private void getData(String command) {
        this.asynTaskService.getData(command, connection, portraitViewHandler, 50, keypadCommand);
        // the keypad command is sent once, then reset to null, so the following poll does not
        // send it again
        keypadCommand = null;
    }

    /**
     * Runs on the main thread once per finished request and either navigates or sends the next j,
     * which keeps the polling loop going.
     */
    public Handler portraitViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Starts true, so a FAIL message still lets the navigation branches run, and with
            // resent set it triggers another poll.
            boolean passJCommand = true;
            switch (msg.what) {
                case AsyntaskUtil.SUCCESS:
                    Bundle bundle = msg.getData();
                    // When setData returns false, the views keep their old text and no navigation
                    // happens; only a new poll can follow.
                    passJCommand = JCommandDataUtil.setData(bundle.get("data").toString());
                    if (passJCommand) {
                         display.setText(JCommandDataUtil.getDisplay());
                        portraitStatus.setText(JCommandDataUtil.getPortraitStatus());
                        display.setTextColor(JCommandDataUtil.getDisplayTextColor(MainPortraitActivity.this));
                    }
                    break;
                default:
                    break;
            }
            // Checked in this order: landscape, then input, then keypad. Each branch calls
            // startOrStop to stop polling before leaving.
            if (passJCommand && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //check auto rotate
                startActivity(new Intent(MainPortraitActivity.this,MainLandScapeActivity.class));
                startOrStop();
            } else if (clickInputView && passJCommand) {
                startActivity(new Intent(MainPortraitActivity.this, InputActivity.class));
                startOrStop();
            } else if (clickKeypadView && passJCommand) {
                startActivity(new Intent(MainPortraitActivity.this, KeyPadActivity.class));
                startOrStop();
            }
            else if(resent) {
                // The next poll is sent only after this reply is handled, so at most one j request
                // is pending.
                getData("\r\nj ");
            }
        }
    };

    @Override
    public void setAsynTaskService(AsynTaskService asynTaskService) {
        this.asynTaskService = asynTaskService;
    }
    @Override
    public void setConnection(Connection connection) {
        this.connection = connection;
    }

}
