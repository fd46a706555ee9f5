/*
 * Shows a driver's trip history in a two-tab pager and loads it from the server once, when the
 * screen is created. onCreate checks connectivity, then builds a request path from the stored user
 * type and access token and passes it to getDriverTrip. That task shows a blocking loader and
 * sends the request through Webservice. When the status code is "1", loadDataPast and
 * loadDataToday turn the response arrays into GetDriverTripDetails objects, each with a static map
 * image URL, and only then is the pager built. Failures are shown through snackBar, a
 * custom-styled snackbar anchored to the back button.
 */
package com.dorvatix.goferdriver.tripsdetails;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.dorvatix.goferdriver.R;
import com.dorvatix.goferdriver.helper.Dialog_loading;
import com.dorvatix.goferdriver.helper.LocalSharedPreferences;
import com.dorvatix.goferdriver.network.ConnectionDetector;
import com.dorvatix.goferdriver.network.Webservice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the tab listener, so tapping a tab moves the pager to the matching page.
 */
public class YourTrips extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    RelativeLayout back;
    /**
     * Set once in onCreate and never refreshed, so it reflects connectivity at creation time only.
     */
    protected boolean isInternetAvailable;
    /**
     * Shared by the task and its callback: shown in onPreExecute and dismissed inside the response
     * callback.
     */
    Dialog_loading loader;
    LocalSharedPreferences localSharedPreferences;
    /**
     * Filled by loadDataToday and loadDataPast, which only append; nothing in this class clears
     * either list.
     */
    List<GetDriverTripDetails> todayTripList = new ArrayList<>();
    List<GetDriverTripDetails> pastTripList = new ArrayList<>();
    /**
     * Scratch field reused by both load loops; each iteration assigns a fresh object before adding
     * it, so list entries are distinct instances.
     */
    GetDriverTripDetails getDriverTripDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_trips);

        // If this is false, no request is made, the pager is never set up, and only the offline
        // snackbar appears.
        isInternetAvailable = getNetworkState().isConnectingToInternet();
        localSharedPreferences = new LocalSharedPreferences(this);
        loader = new Dialog_loading(this);
        // Not cancelable, so the back key cannot dismiss the loader while the request is pending.
        loader.setCancelable(false);
        loader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loader.requestWindowFeature(Window.FEATURE_NO_TITLE);

        back = (RelativeLayout) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the on-screen back button through onBackPressed so it gets the same slide
                // transition as the system back key.
                onBackPressed();
            }
        });
        if (isInternetAvailable) {
            // Relative path passed as is to Webservice; both values are read by key from
            // LocalSharedPreferences.
            String url = "driver_trips_history?user_type=" + localSharedPreferences.getSharedPreferences("user_type")
                    + "&token=" + localSharedPreferences.getSharedPreferences("access_token");
            // Only spaces are encoded; for example a value "a b" becomes "a%20b", while other
            // characters stay untouched.
            url = url.replaceAll(" ", "%20");
            new getDriverTrip().execute(url);
        }else{
            // Duration code 2 selects LENGTH_LONG, and false hides the button, so only the message
            // shows.
            snackBar(getResources().getString(R.string.no_connection),getResources().getString(R.string.go_online),false,2);
        }
    }

    /**
     * doInBackground only registers a Volley callback and returns, so parsing, pager setup and
     * loader dismissal all happen in that callback, not in onPostExecute.
     */
    public class getDriverTrip extends AsyncTask<String, String, String> {
        /**
         * Written by the response callback rather than returned through the task result.
         */
        String statuscode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Guard avoids calling show on a dialog that is already visible.
            if(!loader.isShowing()) {
                loader.show();
            }
        }

        protected String doInBackground(String... args) {
            Webservice service = new Webservice(getApplicationContext());
            String url = args[0];
            // Keep the access token out of the log output
            System.out.println("Phone number Check " + url.replaceAll("token=[^&]*", "token=***"));
            // makeJsonObjReq takes a callback, so doInBackground returns null right after this
            // call and onSuccess can run after onPostExecute.
            service.makeJsonObjReq(url, new Webservice.VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    System.out.println("result from url in email check " + result);
                    // A null result is ignored entirely.
                    if (result != null) {
                        try {
                            // getString throws when status_code or status_message is absent; the
                            // outer catch below then dismisses the loader.
                            statuscode = result.getString("status_code");
                            String statusmessage = result.getString("status_message");
                            Log.d("OUTPUT IS", statuscode);
                            Log.d("OUTPUT IS", statusmessage);
                            // matches needs the whole string to equal "1", so "01" or "1 " go to
                            // the else branch and show the server message.
                            if (statuscode.matches("1")) {

                                try {
                                    // past_trips is parsed before today_trips. If either is
                                    // missing, the JSONException skips setting up the pager and
                                    // only dismisses the loader.
                                    JSONArray past_trips = result.getJSONArray("past_trips");
                                    loadDataPast(past_trips,"PastTrips");
                                    JSONArray today_trips = result.getJSONArray("today_trips");
                                    loadDataToday(today_trips,"TodayTrips");
                                    Log.d("OUTPUT IS", String.valueOf(today_trips));
                                    // Dismissed before the pager is built, once both lists are
                                    // filled.
                                    if(loader.isShowing())
                                        loader.dismiss();
                                    // The pager is looked up only after a successful load, so
                                    // viewPager stays null until then; onTabSelected is safe
                                    // because the listener is added only after this assignment.
                                    viewPager = (ViewPager) findViewById(R.id.pager);
                                    setupViewPager(viewPager);
                                    tabLayout = (TabLayout) findViewById(R.id.tabLayout);
                                    tabLayout.setupWithViewPager(viewPager);
                                    // Registered after setupWithViewPager, so tab positions
                                    // already match the adapter's pages.
                                    tabLayout.addOnTabSelectedListener(YourTrips.this);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if(loader.isShowing())
                                        loader.dismiss();
                                }
                            } else {
                                if(loader.isShowing())
                                    loader.dismiss();
                                // Shows the server's status_message; the button text is passed but
                                // hidden because buttonvisible is false.
                                snackBar(statusmessage,"hi",false,2);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if(loader.isShowing())
                                loader.dismiss();
                        }
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Page 0 is the today tab (Upcoming) and page 1 the past tab (Past); onTabSelected relies on
     * this order matching the tab positions.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Upcoming(), getResources().getString(R.string.todaytrip));
        adapter.addFragment(new Past(), getResources().getString(R.string.pasttrip));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position maps one to one to the pager page index, since tabs are created from the
        // adapter in the same order.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the slide animations apply to this activity's
        // finishing transition.
        overridePendingTransition(R.anim.ub__slide_in_left, R.anim.ub__slide_out_right);
    }

    /**
     * Converts each array element into a GetDriverTripDetails tagged with type and appends it to
     * pastTripList in array order. Any missing key throws JSONException, which is caught outside
     * the loop, so processing stops at that element and earlier entries stay. For example, with 3
     * trips where the second lacks promo_amount, only the first is added.
     */
    public void loadDataPast(JSONArray trip, String type){
        try{
            for(int i=0; i<trip.length(); i++){
                getDriverTripDetails = new GetDriverTripDetails();
                JSONObject jsonObj = trip.getJSONObject(i);
                getDriverTripDetails.setType(type);
                getDriverTripDetails.setTripid(jsonObj.getString("id"));
                getDriverTripDetails.setUserid(jsonObj.getString("user_id"));
                getDriverTripDetails.setPickuplatitude(jsonObj.getString("pickup_latitude"));
                getDriverTripDetails.setPickuplongitude(jsonObj.getString("pickup_longitude"));
                getDriverTripDetails.setDroplatitude(jsonObj.getString("drop_latitude"));
                getDriverTripDetails.setDroplongitude(jsonObj.getString("drop_longitude"));
                getDriverTripDetails.setPickuplocation(jsonObj.getString("pickup_location"));
                getDriverTripDetails.setDroplocation(jsonObj.getString("drop_location"));
                getDriverTripDetails.setCar_id(jsonObj.getString("car_id"));
                getDriverTripDetails.setRequestid(jsonObj.getString("request_id"));
                getDriverTripDetails.setDriverid(jsonObj.getString("driver_id"));
                getDriverTripDetails.setTotaltime(jsonObj.getString("total_time"));
                getDriverTripDetails.setTotalkm(jsonObj.getString("total_km"));
                getDriverTripDetails.setTimefare(jsonObj.getString("time_fare"));
                getDriverTripDetails.setDistancefare(jsonObj.getString("distance_fare"));
                getDriverTripDetails.setBasefare(jsonObj.getString("base_fare"));
                getDriverTripDetails.setTotalfare(jsonObj.getString("total_fare"));
                getDriverTripDetails.setAccessfee(jsonObj.getString("access_fee"));
                getDriverTripDetails.setStatus(jsonObj.getString("status"));
                getDriverTripDetails.setCreatedat(jsonObj.getString("created_at"));
                getDriverTripDetails.setUpdatedat(jsonObj.getString("updated_at"));
                getDriverTripDetails.setVehiclename(jsonObj.getString("vehicle_name"));
                getDriverTripDetails.setDeletedat(jsonObj.getString("deleted_at"));
                getDriverTripDetails.setDrivername(jsonObj.getString("driver_name"));
                getDriverTripDetails.setDriverpayout(jsonObj.getString("driver_payout"));
                getDriverTripDetails.setDriverimage(jsonObj.getString("driver_thumb_image"));
                getDriverTripDetails.setOweAmount(jsonObj.getString("owe_amount"));
                getDriverTripDetails.setRemainingOweAmount(jsonObj.getString("remaining_owe_amount"));
                getDriverTripDetails.setAppliedOweAmount(jsonObj.getString("applied_owe_amount"));
                getDriverTripDetails.setWalletAmount(jsonObj.getString("wallet_amount"));
                getDriverTripDetails.setPromoAmount(jsonObj.getString("promo_amount"));
                // The admin amount is never read from the JSON; it is always set to an empty
                // string.
                getDriverTripDetails.setAdminAmount("");
                getDriverTripDetails.setPaymentMethod(jsonObj.getString("payment_method"));

                // Coordinates arrive as strings; a non-numeric value throws NumberFormatException,
                // which is not a JSONException and so propagates out of this method.
                LatLng pickuplatlng = new LatLng(Double.valueOf(jsonObj.getString("pickup_latitude")),
                        Double.valueOf(jsonObj.getString("pickup_longitude")));
                LatLng droplatlng = new LatLng(Double.valueOf(jsonObj.getString("drop_latitude")),
                        Double.valueOf(jsonObj.getString("drop_longitude")));


                // Builds the static map path parameter from the encoded polyline in trip_path; %7C
                // is the URL-encoded pipe separating the style fields.
                String pathString = "&path=color:0x000000ff%7Cweight:4%7Cenc:"+jsonObj.getString("trip_path");

                // Double-to-string concatenation, for example latitude 12.5 and longitude 77.25
                // give "12.5,77.25".
                String pickupstr = pickuplatlng.latitude + "," + pickuplatlng.longitude;
                String dropstr = droplatlng.latitude + "," + droplatlng.longitude;
                String staticMapURL;
                // Marker icons are fetched from the imageurl resource prefix plus a file name,
                // followed by a pipe and the marker position.
                String pickupPositionOnMap = "&markers=size:mid|icon:" + getResources().getString(R.string.imageurl) + "pickup.png|" + pickupstr;
                String dropPositionOnMap = "&markers=size:mid|icon:" + getResources().getString(R.string.imageurl) + "drop.png|" + dropstr;
                // An empty trip_path gives a map with only the two markers; otherwise the route
                // line is drawn as well.
                if(jsonObj.getString("trip_path").equals("")) {
                    // Requests a 640x250 image at zoom 14, with the pickup coordinates placed
                    // right after the size parameter, then the markers, then the key.
                    staticMapURL = "https://maps.googleapis.com/maps/api/staticmap?size=640x250&" + pickuplatlng.latitude + "," + pickuplatlng.longitude
                            + pickupPositionOnMap + dropPositionOnMap + "&zoom=14&key=" + getResources().getString(R.string.google_maps_key);

                }else{
                    staticMapURL = "https://maps.googleapis.com/maps/api/staticmap?size=640x250&" + pickuplatlng.latitude + "," + pickuplatlng.longitude
                            + pathString + pickupPositionOnMap + dropPositionOnMap + "&zoom=14&key=" + getResources().getString(R.string.google_maps_key);
                }
                // The finished URL is stored on the trip so it can be loaded as an image.
                getDriverTripDetails.setMapImage(staticMapURL);

                // Appended only after every field and the map URL are set, so a failure partway
                // leaves no half-filled entry in the list.
                pastTripList.add(getDriverTripDetails);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Same conversion as loadDataPast, with the same stop-on-missing-key behavior, but entries go
     * to todayTripList and each map URL is logged.
     */
    public void loadDataToday(JSONArray trip, String type){
        try{
            for(int i=0; i<trip.length(); i++){
                getDriverTripDetails = new GetDriverTripDetails();
                JSONObject jsonObj = trip.getJSONObject(i);
                getDriverTripDetails.setType(type);
                getDriverTripDetails.setTripid(jsonObj.getString("id"));
                getDriverTripDetails.setUserid(jsonObj.getString("user_id"));
                getDriverTripDetails.setPickuplatitude(jsonObj.getString("pickup_latitude"));
                getDriverTripDetails.setPickuplongitude(jsonObj.getString("pickup_longitude"));
                getDriverTripDetails.setDroplatitude(jsonObj.getString("drop_latitude"));
                getDriverTripDetails.setDroplongitude(jsonObj.getString("drop_longitude"));
                getDriverTripDetails.setPickuplocation(jsonObj.getString("pickup_location"));
                getDriverTripDetails.setDroplocation(jsonObj.getString("drop_location"));
                getDriverTripDetails.setCar_id(jsonObj.getString("car_id"));
                getDriverTripDetails.setRequestid(jsonObj.getString("request_id"));
                getDriverTripDetails.setDriverid(jsonObj.getString("driver_id"));
                getDriverTripDetails.setTotaltime(jsonObj.getString("total_time"));
                getDriverTripDetails.setTotalkm(jsonObj.getString("total_km"));
                getDriverTripDetails.setTimefare(jsonObj.getString("time_fare"));
                getDriverTripDetails.setDistancefare(jsonObj.getString("distance_fare"));
                getDriverTripDetails.setBasefare(jsonObj.getString("base_fare"));
                getDriverTripDetails.setTotalfare(jsonObj.getString("total_fare"));
                getDriverTripDetails.setAccessfee(jsonObj.getString("access_fee"));
                getDriverTripDetails.setStatus(jsonObj.getString("status"));
                getDriverTripDetails.setCreatedat(jsonObj.getString("created_at"));
                getDriverTripDetails.setUpdatedat(jsonObj.getString("updated_at"));
                getDriverTripDetails.setVehiclename(jsonObj.getString("vehicle_name"));
                getDriverTripDetails.setDeletedat(jsonObj.getString("deleted_at"));
                getDriverTripDetails.setDrivername(jsonObj.getString("driver_name"));
                getDriverTripDetails.setDriverpayout(jsonObj.getString("driver_payout"));
                getDriverTripDetails.setDriverimage(jsonObj.getString("driver_thumb_image"));
                getDriverTripDetails.setOweAmount(jsonObj.getString("owe_amount"));
                getDriverTripDetails.setRemainingOweAmount(jsonObj.getString("remaining_owe_amount"));
                getDriverTripDetails.setAppliedOweAmount(jsonObj.getString("applied_owe_amount"));
                getDriverTripDetails.setWalletAmount(jsonObj.getString("wallet_amount"));
                getDriverTripDetails.setPromoAmount(jsonObj.getString("promo_amount"));
                getDriverTripDetails.setAdminAmount("");
                getDriverTripDetails.setPaymentMethod(jsonObj.getString("payment_method"));

                LatLng pickuplatlng = new LatLng(Double.valueOf(jsonObj.getString("pickup_latitude")),
                        Double.valueOf(jsonObj.getString("pickup_longitude")));
                LatLng droplatlng = new LatLng(Double.valueOf(jsonObj.getString("drop_latitude")),
                        Double.valueOf(jsonObj.getString("drop_longitude")));


                String pathString = "&path=color:0x000000ff%7Cweight:4%7Cenc:"+jsonObj.getString("trip_path");

                String pickupstr = pickuplatlng.latitude + "," + pickuplatlng.longitude;
                String dropstr = droplatlng.latitude + "," + droplatlng.longitude;
                String staticMapURL;
                String pickupPositionOnMap = "&markers=size:mid|icon:" + getResources().getString(R.string.imageurl) + "pickup.png|" + pickupstr;
                String dropPositionOnMap = "&markers=size:mid|icon:" + getResources().getString(R.string.imageurl) + "drop.png|" + dropstr;

                // Same choice as the past list: an empty trip_path leaves out the path parameter.
                if(jsonObj.getString("trip_path").equals("")) {
                    staticMapURL = "https://maps.googleapis.com/maps/api/staticmap?size=640x250&" + pickuplatlng.latitude + "," + pickuplatlng.longitude
                            + pickupPositionOnMap + dropPositionOnMap + "&zoom=14&key=" + getResources().getString(R.string.google_maps_key);
                    Log.d("staticMapURL",staticMapURL);
                }else {
                    staticMapURL = "https://maps.googleapis.com/maps/api/staticmap?size=640x250&" + pickuplatlng.latitude + "," + pickuplatlng.longitude
                            + pathString + pickupPositionOnMap + dropPositionOnMap + "&zoom=14&key=" + getResources().getString(R.string.google_maps_key);
                    Log.d("staticMapURL",staticMapURL);
                }
                getDriverTripDetails.setMapImage(staticMapURL);

                // Appended in the order of the server's today_trips array.
                todayTripList.add(getDriverTripDetails);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the field itself, so callers see any entries added later.
     */
    public List<GetDriverTripDetails> getTodayTripDetailsList() {
        return todayTripList;
    }

    /**
     * Returns the live past list, not a copy.
     */
    public List<GetDriverTripDetails> getPastTripDetailsList() {
        return pastTripList;
    }

    /**
     * Duration code 1 selects LENGTH_INDEFINITE, 2 selects LENGTH_LONG, and any other value
     * selects LENGTH_SHORT; the default text is hidden and replaced by the inflated custom layout.
     */
    public void snackBar(String message, String buttonmessage, boolean buttonvisible, int duration){

        Snackbar snackbar;
        if(duration == 1) {
            // The text is empty because the built-in text view is hidden below and the message
            // goes into the custom view.
            snackbar = Snackbar.make(back,"", Snackbar.LENGTH_INDEFINITE);
        }else if(duration == 2){
            snackbar = Snackbar.make(back,"", Snackbar.LENGTH_LONG);
        }else {
            snackbar = Snackbar.make(back,"", Snackbar.LENGTH_SHORT);
        }

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();

        TextView textView = (TextView) layout.findViewById(R.id.snackbar_text);
        // INVISIBLE rather than GONE, so the hidden default text view still takes up its layout
        // space.
        textView.setVisibility(View.INVISIBLE);

        // Inflated with no parent, then added to the snackbar layout by hand below.
        View snackView = getLayoutInflater().inflate(R.layout.snackbar, null);

        RelativeLayout snackbar_background = (RelativeLayout) snackView.findViewById(R.id.snackbar);
        TextView snack_button = (TextView) snackView.findViewById(R.id.snack_button);
        TextView snack_message = (TextView) snackView.findViewById(R.id.snack_message);

        snackbar_background.setBackgroundColor(getResources().getColor(R.color.textblack));
        // Only the visibility depends on buttonvisible; the text and color are set either way.
        if(buttonvisible){
            snack_button.setVisibility(View.VISIBLE);
        }else{
            snack_button.setVisibility(View.GONE);
        }
        snack_button.setTextColor(getResources().getColor(R.color.ub__ui_core_warning));
        snack_button.setText(buttonmessage);
        // The listener is empty, so tapping the button does nothing beyond the default touch
        // feedback.
        snack_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        snack_message.setTextColor(getResources().getColor(R.color.white));
        snack_message.setText(message);

        // Index 0 places the custom view before the snackbar's own children.
        layout.addView(snackView,0);
        View snackBarView = snackbar.getView();
        // Background set on both the inner custom layout and the snackbar view so no default color
        // shows around the custom content.
        snackBarView.setBackgroundColor(getResources().getColor(R.color.textblack));
        snackbar.show();
        System.out.println("Snack bar ended");
    }

    /**
     * Builds a new ConnectionDetector on each call; nothing is cached.
     */
    public ConnectionDetector getNetworkState(){
        return new ConnectionDetector(YourTrips.this);
    }
}
