/*
 * First screen for choosing how to connect: one button opens the Wi-Fi connection screen, the
 * other opens the Bluetooth scan screen.
 */
package com.solberia.rathohan.a19.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.solberia.rathohan.a19.R;

/*
 * Choose Connection Mode
 */
public class ChooseConnectionActivity extends AppCompatActivity implements View.OnClickListener {

    private Button chooseWifiBtn;
    private Button chooseBltBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_connection);
        initButton();
    }

    /**
     * Both buttons use this activity as their listener, so onClick tells them apart by view id.
     */
    public void initButton() {
        this.chooseWifiBtn = findViewById(R.id.chooseWifiBtn);
        this.chooseBltBtn = findViewById(R.id.chooseBltBtn);

        chooseBltBtn.setOnClickListener(this);
        chooseWifiBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The Bluetooth button also shows a long toast right after starting the scan screen, whose
        // onResume begins discovery; this screen stays underneath in the back stack.
        switch (v.getId()) {
            case R.id.chooseWifiBtn: startActivity(new Intent(ChooseConnectionActivity.this, WifiConnectionActivity.class)); break;
            case R.id.chooseBltBtn:
            {
                startActivity(new Intent(ChooseConnectionActivity.this, BluetoothConnectionActivity.class));
                Toast.makeText(ChooseConnectionActivity.this, "Scanning Devices", Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
