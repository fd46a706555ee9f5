/*
 * Binds GetDriverTripDetails to rows inflated from row_trip. onCreateViewHolder looks up the six
 * child views once per row, and onBindViewHolder copies the trip's texts into them and starts
 * loading its map. The list is held by reference, so changes to it show only after the adapter is
 * notified.
 */
package com.dorvatix.goferdriver.tripsdetails;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvatix.goferdriver.R;
import com.dorvatix.goferdriver.network.Webservice;

import java.util.List;

/**
 * A row per trip: its static map, pickup and drop, date, fare and status.
 */
public class TripsAdapter extends RecyclerView.Adapter<TripsAdapter.ViewHolder> {
    private final List<GetDriverTripDetails> trips;
    private final Context context;

    public TripsAdapter(List<GetDriverTripDetails> trips, Context context) {
        this.trips = trips;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies the layout parameters, and RecyclerView
        // attaches the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_trip, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GetDriverTripDetails trip = trips.get(position);
        // Clears the previous trip's map from a reused holder, so that map does not show while the
        // new image loads.
        holder.map.setImageDrawable(null);
        // A new Webservice per bind costs little, because all instances share one static request
        // queue.
        new Webservice(context).loadImage(trip.getMapImage(), holder.map);
        holder.pickup.setText(trip.getPickuplocation());
        holder.drop.setText(trip.getDroplocation());
        holder.date.setText(trip.getCreatedat());
        holder.fare.setText(trip.getTotalfare());
        holder.status.setText(trip.getStatus());
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    /**
     * Public and static, so TripDetails can wrap a view that is not inside a RecyclerView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView map;
        TextView pickup, drop, date, fare, status;

        public ViewHolder(View view) {
            super(view);
            map = (ImageView) view.findViewById(R.id.trip_map);
            pickup = (TextView) view.findViewById(R.id.trip_pickup);
            drop = (TextView) view.findViewById(R.id.trip_drop);
            date = (TextView) view.findViewById(R.id.trip_date);
            fare = (TextView) view.findViewById(R.id.trip_fare);
            status = (TextView) view.findViewById(R.id.trip_status);
        }
    }
}
