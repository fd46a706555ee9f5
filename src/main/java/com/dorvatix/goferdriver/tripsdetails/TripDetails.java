/*
 * Shows one trip from the list passed in. It reuses TripsAdapter's row binding on the screen's
 * trip_row view, so the top of the screen matches the list row, then fills the vehicle, distance,
 * time and fare texts for the same position.
 */
package com.dorvatix.goferdriver.tripsdetails;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dorvatix.goferdriver.R;

import java.util.List;

/**
 * A finished trip, picked from the list that Past hands over (extras "list" and "postion"): its
 * row as in the list, then vehicle, distance, time and fares.
 */
public class TripDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_details);
        // Unchecked cast; the list must be present and the position must fall inside it, or the
        // binding and get throw.
        List<GetDriverTripDetails> list = (List<GetDriverTripDetails>) getIntent().getSerializableExtra("list");
        int position = getIntent().getIntExtra("postion", 0);
        // Binding outside a RecyclerView works because ViewHolder only needs a view with the row's
        // ids; the binding also starts loading the map image.
        new TripsAdapter(list, this).onBindViewHolder(new TripsAdapter.ViewHolder(findViewById(R.id.trip_row)), position);
        GetDriverTripDetails trip = list.get(position);
        ((TextView) findViewById(R.id.trip_vehicle)).setText(trip.getVehiclename());
        ((TextView) findViewById(R.id.trip_distance)).setText(getString(R.string.trip_km, trip.getTotalkm()));
        ((TextView) findViewById(R.id.trip_time)).setText(getString(R.string.trip_minutes, trip.getTotaltime()));
        ((TextView) findViewById(R.id.trip_fares)).setText(getString(R.string.trip_fares, trip.getBasefare(),
                trip.getDistancefare(), trip.getTimefare(), trip.getAccessfee()));
    }
}
