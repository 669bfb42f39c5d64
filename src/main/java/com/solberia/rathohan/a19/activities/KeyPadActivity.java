package com.solberia.rathohan.a19.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.solberia.rathohan.a19.R;
import com.solberia.rathohan.a19.asynctasks.AsynTaskServiceFactory;
import com.solberia.rathohan.a19.connections.Connection;
import com.solberia.rathohan.a19.connections.ConnectionFactory;
import com.solberia.rathohan.a19.connections.UseConnection;

/**
 * Sends one key command per button press over the shared connection. onClick is not registered in
 * this class, so it must stay public and take a View.
 */
public class KeyPadActivity extends AppCompatActivity implements UseConnection {

    private Connection connection;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_keys);
        setConnection(ConnectionFactory.getConnection());
    }

    /**
     * The shared AsynTaskService writes the command to ConnectionFactory's connection on its
     * worker thread, in queue order with the other commands. The commands are plain ASCII, so
     * "\r\n1 " writes 4 bytes. A failed write is only printed, and that key press is lost.
     */
    protected void sendCommand(String command) {
        AsynTaskServiceFactory.shareInstance().setDirectCommand(command);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onClick(View v){
        switch (v.getId()) {
            case R.id.btnOne: sendCommand("\r\n1 "); break;
            case R.id.btnTwo: sendCommand("\r\n2 "); break;
            case R.id.btnThree: sendCommand("\r\n3 "); break;
            case R.id.btnFour: sendCommand("\r\n4 "); break;
            case R.id.btnFive: sendCommand("\r\n5 "); break;
            case R.id.btnSix: sendCommand("\r\n6 "); break;
            case R.id.btnSeven: sendCommand("\r\n7 "); break;
            case R.id.btnEight: sendCommand("\r\n8 "); break;
            case R.id.btnNine: sendCommand("\r\n9 "); break;
            // btnTen sends "0", not "10".
            case R.id.btnTen: sendCommand("\r\n0 "); break;
            case R.id.btnCe: sendCommand("\r\nE "); break;
            case R.id.btnCheck: sendCommand("\r\nD "); break;
            case R.id.btnFunc: sendCommand("\r\nC "); break;
            case R.id.btnTareKey: sendCommand("\r\nB "); break;
            case R.id.btnZeroKey: sendCommand("\r\nA "); break;
            case R.id.btnPrtKey: sendCommand("\r\nI "); break;
            case R.id.btnMrKey: sendCommand("\r\nH "); break;
            case R.id.btnSet: sendCommand("\r\nG "); break;
            case R.id.btnUnitKey: sendCommand("\r\nF "); break;
            // Finishing here keeps the keypad from staying behind the portrait screen, and the
            // portrait screen that opened it is brought back, not stacked again.
            case R.id.btnDone: startActivity(new Intent(KeyPadActivity.this, MainPortraitActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)); finish(); break;
        }
    }

    @Override
    public void setConnection(Connection connection) {
        this.connection = connection;
    }
}
