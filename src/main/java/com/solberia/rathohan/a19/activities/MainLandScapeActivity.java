/*
 * Shows live scale readings in landscape by polling the device with the j command. onResume starts
 * one loop. Each reply reaches landScapeViewHandler, which has JCommandDataUtil parse it; when the
 * parse passes, the values are copied into the text views. Then the next j request is sent. The
 * loop stops only when a reply has passed and the screen is in portrait: it then brings back the
 * portrait screen and finishes. The connection and service come from their factories in onCreate.
 */
package com.solberia.rathohan.a19.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.solberia.rathohan.a19.R;
import com.solberia.rathohan.a19.asynctasks.AsynTaskService;
import com.solberia.rathohan.a19.asynctasks.AsynTaskServiceFactory;
import com.solberia.rathohan.a19.asynctasks.AsyntaskUtil;
import com.solberia.rathohan.a19.asynctasks.UseAsynTaskService;
import com.solberia.rathohan.a19.connections.Connection;
import com.solberia.rathohan.a19.connections.ConnectionFactory;
import com.solberia.rathohan.a19.connections.UseConnection;
import com.solberia.rathohan.a19.utils.JCommandDataUtil;

/*
 * Landscape View
 */
public class MainLandScapeActivity extends AppCompatActivity implements UseConnection, UseAsynTaskService {

    private  final String TAG = "MainLandScapeActivity";
    //service connection
    private Connection connection;

    private AsynTaskService asynTaskService;
    //command data
    private  boolean passJCommand = false;
    // true once the polling loop runs; it goes on while the screen is paused
    private boolean polling = false;
    //widgets
    private TextView landScapeDate;
    private TextView landScapeTime;

    /**
     * Every text view below is filled by the handler from JCommandDataUtil after each passing
     * reply.
     */
    private TextView landScapeMain;
    private TextView landScapeMode;
    private TextView landScapeMac;
    private TextView landScapeMacGp;
    private TextView landScapeOpr;
    private TextView landScapeGross;
    private TextView landScapeNet;
    private TextView landScapeTare;
    private TextView landScapeStatus;
    private TextView landScapeHigh;
    private TextView landScapeLow;
    private TextView landScapeResult;
    private TextView landScapeUnitWeight;

    private TextView landScapeProduct;
    private TextView landScapeName;
    private TextView landScapeTotalNo;
    private TextView landScapeTotalCount;

    private TextView landScapeTotalWeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_landscape_main);
        findViewByIdAndSetDefaultValue();
        setConnection(ConnectionFactory.getConnection());
        setAsynTaskService(AsynTaskServiceFactory.shareInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (connection != null && connection.isConnected() && !polling){
            // One request starts a polling loop; the handler sends the next request after every
            // reply, so a later resume starts no second loop.
            polling = true;
            getData("\r\nj ");
        }
    }

    private void getData(String command) {
        // Each reply to this request lands in landScapeViewHandler, which calls this method again,
        // so requests come one at a time rather than piling up.
        asynTaskService.getData(command, connection, landScapeViewHandler, 50L, null);
    }


    public Handler landScapeViewHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only SUCCESS is parsed. Any other what goes straight to the orientation check and
            // keeps passJCommand from the previous reply.
            switch (msg.what) {
                case AsyntaskUtil.SUCCESS:
                    // SUCCESS messages carry the reply under the key data. setData reports whether
                    // it could be parsed; when it returns false, every view keeps its previous
                    // text.
                    passJCommand = JCommandDataUtil.setData(msg.getData().get("data").toString());
                    if (passJCommand) {
                        landScapeMain.setText(JCommandDataUtil.getDisplay());
                        landScapeDate.setText(JCommandDataUtil.getDate());
                        landScapeTime.setText(JCommandDataUtil.getTime());

                        landScapeMode.setText(JCommandDataUtil.getWorkingMode());
                        landScapeOpr.setText(JCommandDataUtil.getOpr());
                        landScapeMac.setText(JCommandDataUtil.getMachineId());
                        landScapeMacGp.setText(JCommandDataUtil.getMachineGroup());
                        landScapeStatus.setText(JCommandDataUtil.getStatus());

                        landScapeGross.setText(JCommandDataUtil.getGross());
                        landScapeTare.setText(JCommandDataUtil.getTare());
                        landScapeNet.setText(JCommandDataUtil.getNet());

                        landScapeLow.setText(JCommandDataUtil.getLow());
                        landScapeHigh.setText(JCommandDataUtil.getHigh());
                        landScapeResult.setText(JCommandDataUtil.getResult());
                        landScapeUnitWeight.setText(JCommandDataUtil.getUnitPieceWeight());

                        landScapeName.setText(JCommandDataUtil.getCustomerName());
                        landScapeProduct.setText(JCommandDataUtil.getProductCode());
                        landScapeTotalNo.setText(JCommandDataUtil.getSeq());
                        landScapeTotalWeight.setText(JCommandDataUtil.getTotalWeight());
                        landScapeTotalCount.setText(JCommandDataUtil.getTotalCount());
                        // The colour of the main reading is chosen by JCommandDataUtil from the
                        // same parsed reply, with this activity as context.
                        landScapeMain.setTextColor(JCommandDataUtil.getDisplayTextColor(MainLandScapeActivity.this));
                    }
                    break;
                default:break;
            }

            // Example: a reply passes while the device is held upright, so the portrait screen is
            // brought back with CLEAR_TOP and this activity finishes without sending another j,
            // which ends the loop. In landscape, or before any reply has passed, j is sent again.
            if (passJCommand && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                startActivity(new Intent(MainLandScapeActivity.this, MainPortraitActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            } else {
                getData("\r\nj ");
            }
        }
    };

    /**
     * Sets each view's text to empty, so nothing shows until the first passing reply fills it. It
     * must run in onCreate before polling starts, because the handler writes to these fields.
     */
    private void findViewByIdAndSetDefaultValue() {
        landScapeMain = findViewById(R.id.landScapeMain);
        landScapeMain.setText("");

        landScapeDate = findViewById(R.id.landScapeDate);
        landScapeDate.setText("");
        landScapeTime = findViewById(R.id.landScapeTime);
        landScapeTime.setText("");


        landScapeMode = findViewById(R.id.landScapeMode);
        landScapeMode.setText("");
        landScapeOpr = findViewById(R.id.landScapeOpr);
        landScapeOpr.setText("");
        landScapeMac = findViewById(R.id.landScapeMac);
        landScapeMac.setText("");
        landScapeMacGp = findViewById(R.id.landScapeMacGp);
        landScapeMacGp.setText("");
        landScapeStatus = findViewById(R.id.landScapeStatus);
        landScapeStatus.setText("");

        landScapeGross = findViewById(R.id.landScapeGross);
        landScapeGross.setText("");
        landScapeTare = findViewById(R.id.landScapeTare);
        landScapeTare.setText("");
        landScapeNet = findViewById(R.id.landScapeNet);
        landScapeNet.setText("");

        landScapeLow = findViewById(R.id.landScapeLow);
        landScapeLow.setText("");
        landScapeResult = findViewById(R.id.landScapeResult);
        landScapeResult.setText("");
        landScapeHigh = findViewById(R.id.landScapeHigh);
        landScapeHigh.setText("");
        landScapeUnitWeight = findViewById(R.id.landScapeUnitWeight);
        landScapeUnitWeight.setText("");

        landScapeName = findViewById(R.id.landScapeName);
        landScapeName.setText("");
        landScapeProduct = findViewById(R.id.landScapeProduct);
        landScapeProduct.setText("");
        landScapeTotalNo = findViewById(R.id.landScapeTotalNo);
        landScapeTotalNo.setText("");
        landScapeTotalWeight = findViewById(R.id.landScapeTotalWeight);
        landScapeTotalWeight.setText("");
        landScapeTotalCount = findViewById(R.id.landScapeTotalCount);
        landScapeTotalCount.setText("");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void setAsynTaskService(AsynTaskService asynTaskService) {
        this.asynTaskService = asynTaskService;
    }
}
