/*
 * Keeps the driver's availability in shared preferences and mirrors it on screen. onCreate makes
 * sure a status is stored, shows it, wires the toggle and the trip-history button, and then either
 * starts GPS_Service or asks for location permissions with request code 1. The toggle writes the
 * new status first and then calls showStatus, which reads it back, so the stored value alone
 * drives both the label and the button. onRequestPermissionsResult starts the service whatever the
 * request code or results.
 */
package com.dorvatix.goferdriver;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvatix.goferdriver.helper.Constants;
import com.dorvatix.goferdriver.helper.LocalSharedPreferences;
import com.dorvatix.goferdriver.map.GPS_Service;
import com.dorvatix.goferdriver.tripsdetails.YourTrips;

/**
 * Home: the driver goes online or offline (saved under driverstatus as the online / offline
 * strings that GPS_Service compares), opens the trip history, and location reporting starts.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Shared by onCreate, the click listener and showStatus, which all read or write the same
     * driverstatus key.
     */
    LocalSharedPreferences localSharedPreferences;
    TextView driverStatus;
    Button switchStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        localSharedPreferences = new LocalSharedPreferences(this);
        driverStatus = (TextView) findViewById(R.id.driver_status);
        switchStatus = (Button) findViewById(R.id.switch_status);
        // A driver starts offline; GPS_Service reads the status on every report.
        if (localSharedPreferences.getSharedPreferences(Constants.Driverstatus) == null) {
            // Must run before showStatus, which calls equals on the stored value and would throw
            // on null; apply() updates the in-memory copy at once, so the read that follows sees
            // it.
            localSharedPreferences.saveSharedPreferences(Constants.Driverstatus, getString(R.string.offline));
        }
        showStatus();
        switchStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any stored value other than the online string counts as offline, so a click
                // always flips to the other state. Example: stored offline gives online false, the
                // online string is saved, and the button then reads go_offline.
                boolean online = getString(R.string.online).equals(localSharedPreferences.getSharedPreferences(Constants.Driverstatus));
                localSharedPreferences.saveSharedPreferences(Constants.Driverstatus,
                        getString(online ? R.string.offline : R.string.online));
                showStatus();
            }
        });
        findViewById(R.id.your_trips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, YourTrips.class));
            }
        });

        // Only fine location is checked, but fine and coarse are both requested; the 1 is the
        // request code handed back to onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startService(new Intent(this, GPS_Service.class));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without the permission the service still reports the last stored fix.
        startService(new Intent(this, GPS_Service.class));
    }

    private void showStatus() {
        String status = localSharedPreferences.getSharedPreferences(Constants.Driverstatus);
        driverStatus.setText(status);
        // The button names the opposite action: the online status shows go_offline, and any other
        // value shows go_online.
        switchStatus.setText(status.equals(getString(R.string.online)) ? R.string.go_offline : R.string.go_online);
    }
}
