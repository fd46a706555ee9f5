/*
 * Builds the accepted-trip screen entirely from its launching Intent. The serialized rider fills
 * six text views, the tripstatus string becomes the action button's label, and the isTripBegin
 * flag decides whether the cancel button stays. Cancelling only opens CancelYourTripActivity;
 * nothing here changes the trip's state.
 */
package com.dorvatix.goferdriver.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvatix.goferdriver.R;
import com.dorvatix.goferdriver.driverdetails.AcceptedDriverDetails;

/**
 * An accepted trip: the rider from "riderDetails" and the trip's next step from "tripstatus".
 * Until the trip has begun ("isTripBegin" false) the driver can cancel it.
 */
public class RequestAcceptActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_accept);
        // The caller must put an AcceptedDriverDetails under riderDetails; without that extra,
        // rider is null and the setText calls below throw.
        AcceptedDriverDetails rider = (AcceptedDriverDetails) getIntent().getSerializableExtra("riderDetails");
        ((TextView) findViewById(R.id.rider_name)).setText(rider.getRidername());
        ((TextView) findViewById(R.id.rider_phone)).setText(rider.getMobilenumber());
        ((TextView) findViewById(R.id.rider_rating)).setText(rider.getRatingvalue());
        ((TextView) findViewById(R.id.car_type)).setText(rider.getCartype());
        ((TextView) findViewById(R.id.trip_pickup)).setText(rider.getPickuplocation());
        ((TextView) findViewById(R.id.trip_drop)).setText(rider.getDroplocation());
        ((Button) findViewById(R.id.trip_action)).setText(getIntent().getStringExtra("tripstatus"));

        Button cancel = (Button) findViewById(R.id.cancel_trip);
        // A missing extra reads as false, so the cancel button stays visible unless the caller
        // says the trip has begun.
        if (getIntent().getBooleanExtra("isTripBegin", false)) {
            cancel.setVisibility(View.GONE);
        }
        // The listener is set even when the button is hidden; a GONE view receives no taps, so it
        // cannot fire then.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RequestAcceptActivity.this, CancelYourTripActivity.class));
            }
        });
    }
}
