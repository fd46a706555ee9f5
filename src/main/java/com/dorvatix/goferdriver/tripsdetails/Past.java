/*
 * Shows the past trips held by the hosting YourTrips activity in a RecyclerView, with an
 * empty-list label when there are none. A tap on a Completed or Cancelled row opens TripDetails
 * with the whole list and the tapped position. A tap on a row with any other status first checks
 * connectivity, stores the trip id and starts Getridertrip to fetch the rider profile. Its
 * callback saves the rider in the static acceptedDriverDetails, writes trip-status strings to
 * shared preferences and opens the screen that matches the tapped row's status. The tripStatus
 * field carries that status from the touch listener to the later network callback.
 */
package com.dorvatix.goferdriver.tripsdetails;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatix.goferdriver.R;
import com.dorvatix.goferdriver.driverdetails.AcceptedDriverDetails;
import com.dorvatix.goferdriver.helper.Dialog_loading;
import com.dorvatix.goferdriver.helper.LocalSharedPreferences;
import com.dorvatix.goferdriver.home.RequestAcceptActivity;
import com.dorvatix.goferdriver.network.ConnectionDetector;
import com.dorvatix.goferdriver.network.Webservice;
import com.dorvatix.goferdriver.rating.PaymentAmountPage;
import com.dorvatix.goferdriver.rating.Riderrating;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Past extends Fragment {
    //Receiving all past trip details
    private List<GetDriverTripDetails> tripList;

    LocalSharedPreferences localSharedPreferences;
    Dialog_loading loader;
    TextView emptylist;
    /**
     * Status of the most recently tapped row; Getridertrip reads it when its response arrives, so
     * a newer tap before then changes which screen that response opens.
     */
    String tripStatus;
    protected boolean isInternetAvailable;
    /**
     * Static, so every instance of this fragment shares it; it starts as a default-constructed
     * object and is replaced on each successful profile response with status code 1.
     */
    public static AcceptedDriverDetails acceptedDriverDetails = new AcceptedDriverDetails();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_past,
                container, false);
        //Initlize variable
        emptylist = (TextView) rootView.findViewById(R.id.listempty);
        localSharedPreferences = new LocalSharedPreferences(getActivity());
        loader = new Dialog_loading(getActivity());
        // The loader cannot be dismissed by the user; only the Getridertrip callback dismisses it.
        loader.setCancelable(false);
        loader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loader.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //get id for Recycleview
        final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.past_recycler_view);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full relayout.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // This empty list is replaced straight away by getTripList's result, which must not be
        // null because size() is called on it next.
        tripList = new ArrayList<GetDriverTripDetails>();
        YourTrips activity = (YourTrips) getActivity();

        // View Data
        tripList = getTripList(activity);

        // Size is never negative, so this is true only for an empty list.
        if (tripList.size() <= 0) {
            emptylist.setVisibility(View.VISIBLE);
        } else {
            emptylist.setVisibility(View.GONE);
        }

        RecyclerView.Adapter<TripsAdapter.ViewHolder> adapter = new TripsAdapter(tripList, getContext());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // onSingleTapUp returns true, so gestureDetector.onTouchEvent is true only on the up
            // event of a simple tap; down, move and scroll events give false and are ignored
            // below.
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Null when the touch lands on no row, for example below the last item, so no
                // navigation happens.
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && gestureDetector.onTouchEvent(e)) {
                    // Maps the touched row back to its index in tripList, which is the same list
                    // given to the adapter.
                    int position = rv.getChildAdapterPosition(child);
                    tripStatus = tripList.get(position).getStatus();
                    // Exact, case-sensitive matches; any status other than these two goes to the
                    // network path.
                    if (tripStatus.equals("Completed") || tripStatus.equals("Cancelled")) {
                        Intent intent = new Intent(getActivity(), TripDetails.class);
                        // The extra keys "postion" and "list" must match the keys TripDetails
                        // reads.
                        intent.putExtra("postion", position);
                        // putExtra needs a Serializable; the cast throws ClassCastException if the
                        // list implementation returned by the activity is not serializable.
                        intent.putExtra("list", (Serializable) tripList);
                        startActivity(intent);
                        // Called right after startActivity so the slide animation replaces the
                        // default transition.
                        getActivity().overridePendingTransition(R.anim.ub__slide_in_right, R.anim.ub__slide_out_left);
                    } else {

                        isInternetAvailable = getNetworkState().isConnectingToInternet();
                        if (!isInternetAvailable)
                            snackBar(getResources().getString(R.string.no_connection), getResources().getString(R.string.go_online), false, 2);
                        else {
                            // The trip id is stored first and then read back for the URL, so it
                            // stays in preferences for any screen that reads "tripid" later.
                            localSharedPreferences.saveSharedPreferences("tripid", tripList.get(position).getTripid());

                            String url = "get_rider_profile?trip_id=" + localSharedPreferences.getSharedPreferences("tripid") +
                                    "&token=" + localSharedPreferences.getSharedPreferences("access_token");
                            // Only spaces are escaped, for example a value "12 3" becomes
                            // "12%203"; other characters are sent as they are.
                            url = url.replaceAll(" ", "%20");
                            // An AsyncTask instance runs only once, so each tap creates a new one.
                            new Getridertrip().execute(url);
                        }
                    }
                }
                // Returning false leaves the touch stream with the RecyclerView, so scrolling
                // still works and this listener's onTouchEvent is never called.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        return rootView;
    }

    /**
     * The list this tab shows; Upcoming shows today's trips instead.
     */
    protected List<GetDriverTripDetails> getTripList(YourTrips activity) {
        // Called once in onCreateView; an override must return a non-null list.
        return activity.getPastTripDetailsList();
    }

    /**
     * Duration codes map as 1 to LENGTH_INDEFINITE, 2 to LENGTH_LONG and any other value to
     * LENGTH_SHORT. For example, duration 5 gives a short snackbar. The default text is hidden and
     * a custom layout carrying the message and an optional dismiss button is placed inside the
     * snackbar view.
     */
    public void snackBar(String message, String buttonmessage, boolean buttonvisible, int duration) {
        Snackbar snackbar;
        if (duration == 1) {
            // emptylist serves only as the anchor from which Snackbar.make looks up a parent view;
            // the empty text is never shown because the custom view replaces it.
            snackbar = Snackbar.make(emptylist, "", Snackbar.LENGTH_INDEFINITE);
        } else if (duration == 2) {
            snackbar = Snackbar.make(emptylist, "", Snackbar.LENGTH_LONG);
        } else {
            snackbar = Snackbar.make(emptylist, "", Snackbar.LENGTH_SHORT);
        }

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();

        final TextView txt = (TextView) layout.findViewById(R.id.snackbar_text);

        // Made INVISIBLE rather than GONE, so the hidden default text still takes its space in the
        // layout.
        txt.setVisibility(View.INVISIBLE);

        // Inflated with no parent because it is attached to the snackbar layout below.
        View snackView = getActivity().getLayoutInflater().inflate(R.layout.snackbar, null);

        RelativeLayout snackbar_background = (RelativeLayout) snackView.findViewById(R.id.snackbar);

        TextView snack_button = (TextView) snackView.findViewById(R.id.snack_button);

        TextView snack_message = (TextView) snackView.findViewById(R.id.snack_message);

        snackbar_background.setBackgroundColor(getResources().getColor(R.color.textblack));

        if (buttonvisible)
            snack_button.setVisibility(View.VISIBLE);
        else
            snack_button.setVisibility(View.GONE);

        snack_button.setTextColor(getResources().getColor(R.color.ub__ui_core_warning));

        snack_button.setText(buttonmessage);

        // The button only dismisses the snackbar; it does nothing beyond that.
        snack_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });

        snack_message.setTextColor(getResources().getColor(R.color.white));

        snack_message.setText(message);

        // Index 0 puts the custom view before the snackbar's own children.
        layout.addView(snackView, 0);

        View snackBarView = snackbar.getView();

        snackBarView.setBackgroundColor(getResources().getColor(R.color.textblack));

        snackbar.show();

        System.out.println("Snack bar ended");
    }

    public ConnectionDetector getNetworkState() {
        return new ConnectionDetector(getContext());
    }

    /**
     * doInBackground only starts a request through Webservice with a callback and returns at once.
     * The response is handled in onSuccess rather than in onPostExecute, which receives null every
     * time. The loader shown in onPreExecute is dismissed from that callback.
     */
    public class Getridertrip extends AsyncTask<String, String, String> {
        String statuscode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The check keeps a second tap from showing the loader again while it is already
            // visible.
            if (!loader.isShowing()) {
                loader.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            Webservice webservice = new Webservice(getActivity());
            String url = params[0];
            // Mask the access token before logging
            System.out.println("Phone number Check " + url.replaceAll("token=[^&]*", "token=***"));
            webservice.makeJsonObjReq(url, new Webservice.VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    System.out.println("result from url in email check " + result);
                    // A tab that has left its screen meanwhile has no activity to open another from.
                    if (result != null && isAdded()) {
                        try {
                            // getString throws JSONException when a key is missing; the outer
                            // catch then dismisses the loader, and no screen is opened.
                            statuscode = result.getString("status_code");
                            String statusmessage = result.getString("status_message");
                            Log.d("OUTPUT IS", statuscode);
                            Log.d("OUTPUT IS", statusmessage);
                            // matches treats "1" as a regex that must cover the whole string, so
                            // only a status code of exactly "1" gets through.
                            if (statuscode.matches("1")) {
                                try {
                                    // If any of these keys or payment_details is missing, the
                                    // inner catch is reached before any navigation, and the loader
                                    // is then dismissed below.
                                    String ridername = result.getString("rider_name");
                                    String mobilenumber = result.getString("mobile_number");
                                    String profileimg = result.getString("rider_thumb_image");
                                    String ratingvalue = result.getString("rating_value");
                                    String cartype = result.getString("car_type");
                                    String pickuplocation = result.getString("pickup_location");
                                    String droplocation = result.getString("drop_location");
                                    String pickuplatitude = result.getString("pickup_latitude");
                                    String pickuplongitude = result.getString("pickup_longitude");
                                    String droplatitude = result.getString("drop_latitude");
                                    String droplongitude = result.getString("drop_longitude");

                                    //get payment details
                                    JSONObject jsonObject=result.getJSONObject("payment_details");

                                    // Saved before any screen is opened, so the next screen can
                                    // read the payment method from preferences.
                                    localSharedPreferences.saveSharedPreferences("paymentmethod",jsonObject.getString("payment_method"));

                                    // Save rider data in object
                                    acceptedDriverDetails = new AcceptedDriverDetails(ridername, mobilenumber, profileimg, ratingvalue, cartype,
                                            pickuplocation, droplocation, pickuplatitude, droplatitude, droplongitude, pickuplongitude);

                                    // Each in-progress status opens RequestAcceptActivity with its
                                    // own state. For example, "Begin trip" stores tripstatus
                                    // confirm_arrived and subtripstatus begin_trip and passes
                                    // isTripBegin false. Only "End trip" passes isTripBegin true.
                                    if (tripStatus.equals("Scheduled") || tripStatus.equals("Begin trip") ||
                                            tripStatus.equals("End trip")) {
                                        Intent requstreceivepage = new Intent(getActivity(), RequestAcceptActivity.class);
                                        requstreceivepage.putExtra("riderDetails", acceptedDriverDetails);
                                        if (tripStatus.equals("Scheduled")) {
                                            localSharedPreferences.saveSharedPreferences("tripstatus", getResources().getString(R.string.confirm_arrived));
                                            localSharedPreferences.saveSharedPreferences("subtripstatus", getResources().getString(R.string.confirm_arrived));
                                            requstreceivepage.putExtra("isTripBegin", false);
                                            requstreceivepage.putExtra("tripstatus", getResources().getString(R.string.confirm_arrived));
                                        } else if (tripStatus.equals("Begin trip")) {
                                            localSharedPreferences.saveSharedPreferences("tripstatus", getResources().getString(R.string.confirm_arrived));
                                            localSharedPreferences.saveSharedPreferences("subtripstatus", getResources().getString(R.string.begin_trip));
                                            requstreceivepage.putExtra("isTripBegin", false);
                                            requstreceivepage.putExtra("tripstatus", getResources().getString(R.string.begin_trip));
                                        } else if (tripStatus.equals("End trip")) {
                                            localSharedPreferences.saveSharedPreferences("tripstatus", getResources().getString(R.string.begin_trip));
                                            localSharedPreferences.saveSharedPreferences("subtripstatus", getResources().getString(R.string.end_trip));
                                            requstreceivepage.putExtra("isTripBegin", true);
                                            requstreceivepage.putExtra("tripstatus", getResources().getString(R.string.end_trip));
                                        }
                                        startActivity(requstreceivepage);
                                    } else if (tripStatus.equals("Rating")) {
                                        localSharedPreferences.saveSharedPreferences("tripstatus", getResources().getString(R.string.end_trip));
                                        Intent main = new Intent(getActivity(), Riderrating.class);
                                        main.putExtra("imgprofile", acceptedDriverDetails.getProfileimg());
                                        startActivity(main);
                                    }

                                    else if (tripStatus.equals("Payment")) {
                                        // The whole response is passed as a JSON string, so
                                        // PaymentAmountPage parses the amounts itself.
                                        Intent main = new Intent(getActivity(), PaymentAmountPage.class);
                                        main.putExtra("AmountDetails", result.toString());
                                        startActivity(main);
                                    }
                                    // Runs after every branch, including a status that matches
                                    // none of them and so opens no screen.
                                    getActivity().overridePendingTransition(R.anim.ub__slide_in_right, R.anim.ub__slide_out_left);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Reached both after navigation and after a JSONException in the
                                // inner block.
                                if (loader.isShowing()) {
                                    loader.dismiss();
                                }

                            } else {
                                // A status code other than "1" only dismisses the loader; no
                                // message is shown.
                                if (loader.isShowing()) {
                                    loader.dismiss();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (loader.isShowing()) {
                                loader.dismiss();
                            }
                        }
                    }
                }
            });
            // The return value is unused because onPostExecute does nothing with it.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
