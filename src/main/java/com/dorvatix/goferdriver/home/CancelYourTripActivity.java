/*
 * Lets the driver cancel the current trip by picking a reason from a spinner and adding an
 * optional comment. A tap on the cancel button builds a relative cancel_trip query from these two
 * values plus the trip id, user type and access token in local shared preferences. CancelTrip then
 * sends it through Webservice. If status_code is "1", the saved trip status is cleared,
 * MainActivity opens and this screen closes. Any other code shows the server's message in a
 * snackbar. The loading dialog appears before the request and is closed in the success, failure
 * and JSON-error branches.
 */
package com.dorvatix.goferdriver.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvatix.goferdriver.MainActivity;
import com.dorvatix.goferdriver.R;
import com.dorvatix.goferdriver.helper.Constants;
import com.dorvatix.goferdriver.helper.Dialog_loading;
import com.dorvatix.goferdriver.helper.LocalSharedPreferences;
import com.dorvatix.goferdriver.network.ConnectionDetector;
import com.dorvatix.goferdriver.network.Webservice;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelYourTripActivity extends AppCompatActivity {

    //---------------------Loader--------------------//
    Dialog_loading loader;
    //---------------------Network availability checking object--------------------//
    protected boolean isInternetAvailable;

    //---------------------Local Shared Preference--------------------//
    LocalSharedPreferences localSharedPreferences;

    /**
     * Tapping this area closes the screen without sending anything.
     */
    RelativeLayout cancel_close;

    private Spinner spinner;
    EditText cancel_reason;
    Button cancelreservation;
    /**
     * Both values are rebuilt on every tap of the cancel button, so they only hold what the last
     * request sent.
     */
    String cancelreason,cancelmessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_your_trip);
        //---------------------Loader--------------------//
        loader = new Dialog_loading(this);
        // Made non-cancelable so that back cannot dismiss the loader while the request is still
        // pending.
        loader.setCancelable(false);
        loader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loader.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Check the internet connection
        isInternetAvailable = getNetworkState().isConnectingToInternet();
        localSharedPreferences=new LocalSharedPreferences(this);


        spinner = (Spinner) findViewById(R.id.spinner);
        // The entries come from R.array.cancel_types, and position 0 is treated as "no reason
        // chosen" when the button is tapped.
        ArrayAdapter<CharSequence> canceladapter = ArrayAdapter.createFromResource(this,
                R.array.cancel_types, R.layout.spinner_layout);
        canceladapter.setDropDownViewResource(R.layout.spinner_layout);
        spinner.setAdapter(canceladapter);
        // Nothing happens on selection, because the selected item is read only when the cancel
        // button is tapped.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });
        cancel_close=(RelativeLayout)findViewById(R.id.cancel_close);
        cancel_reason=(EditText)findViewById(R.id.cancel_reason);
        cancelreservation=(Button)findViewById(R.id.cancelreservation);

        cancel_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancelreservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again here because the network state may have changed
                // since onCreate.
                isInternetAvailable = getNetworkState().isConnectingToInternet();
                // Comparing the position's string form with "0" is the same as position == 0,
                // which sends an empty cancel_reason.
                if(String.valueOf(spinner.getSelectedItemPosition()).equals("0"))
                {
                    cancelreason="";
                }
                else {
                    cancelreason=spinner.getSelectedItem().toString();
                }
                cancelmessage=cancel_reason.getText().toString();
                try {
                    // Encoding keeps characters such as & or = in the typed comment from splitting
                    // the query; spaces become "+". If encoding throws, the raw text is sent.
                    cancelmessage=URLEncoder.encode(cancelmessage,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (isInternetAvailable == true) {
                    // The reason is not URL-encoded, and the trip id, user type and token are
                    // appended as stored. Only spaces are escaped, by the replaceAll below. For
                    // example, the reason "Other reason" is sent as "Other%20reason".
                    String url = "cancel_trip?&cancel_reason="+ cancelreason +
                            "&cancel_comments="+ cancelmessage +
                            "&trip_id="+ localSharedPreferences.getSharedPreferences(Constants.Tripid) +
                            "&user_type="+ localSharedPreferences.getSharedPreferences(Constants.UserType) +
                            "&token="+localSharedPreferences.getSharedPreferences(Constants.AccessToken);
                    url=url.replaceAll(" ","%20");
                    new CancelTrip().execute(url);

                } else {
                    // duration 2 selects LENGTH_LONG, and false hides the action button.
                    snackBar(getResources().getString(R.string.no_connection),getResources().getString(R.string.go_online)
                            ,false,2);


                }
            }
        });

    }

    /**
     * doInBackground only starts the Volley request. The real work happens later in the callback,
     * which sets statuscode and handles the UI, so onPostExecute receives null and does nothing.
     */
    public class CancelTrip extends AsyncTask<String, String, String> {
        String statuscode;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader is only shown when it is not already visible, so repeated taps don't call
            // show twice.
            if (!loader.isShowing()) {
                loader.show();
            }
        }
        @Override
        protected String doInBackground(String... params) {
            Webservice webService = new Webservice(getApplicationContext());
            String url = params[0];
            // The access token is left out of the log
            System.out.println("Phone number Check " + url.replaceAll("token=[^&]*", "token="));
            webService.makeJsonObjReq(url, new Webservice.VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    System.out.println("result from url in email check " + result);
                    // If the result is null, nothing is changed and the loader stays as it is.
                    if (result != null) {
                        try {
                            // getString throws JSONException when status_code or status_message is
                            // missing, which leads to the catch below. That branch only closes the
                            // loader and shows no message.
                            statuscode = result.getString("status_code");
                            String statusmessage = result.getString("status_message");
                            Log.d("OUTPUT IS",statuscode);
                            Log.d("OUTPUT IS",statusmessage);
                            // matches("1") requires the whole string to equal "1", so a code such
                            // as "10" counts as a failure.
                            if (statuscode.matches("1")) {
                                if (loader.isShowing()) {
                                    loader.dismiss();
                                }
                                // Saving null under TripStatus clears the trip state that was held
                                // before the cancellation.
                                localSharedPreferences.saveSharedPreferences(Constants.TripStatus,null);
                                Intent main = new Intent(getApplicationContext(),
                                        MainActivity.class);
                                startActivity(main);
                                // Finishing after starting MainActivity removes this screen from
                                // the back stack.
                                finish();

                            } else {
                                if (loader.isShowing()) {
                                    loader.dismiss();
                                }
                                // The button label is passed in, but false keeps the button
                                // hidden.
                                snackBar(statusmessage, "hi", false, 2);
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
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Shows a custom snackbar anchored to the cancel button. duration 1 gives LENGTH_INDEFINITE, 2
     * gives LENGTH_LONG and any other value gives LENGTH_SHORT. buttonvisible chooses between
     * VISIBLE and GONE for the action text.
     */
    public void snackBar(String message, String buttonmessage, boolean buttonvisible, int duration) {
        Snackbar snackbar;
        if (duration == 1) {
            snackbar = Snackbar.make(cancelreservation, "", Snackbar.LENGTH_INDEFINITE);
        } else if (duration == 2) {
            snackbar = Snackbar.make(cancelreservation, "", Snackbar.LENGTH_LONG);
        } else {
            snackbar = Snackbar.make(cancelreservation, "", Snackbar.LENGTH_SHORT);
        }

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textView = (TextView) layout.findViewById(R.id.snackbar_text);
        // The built-in text is made invisible so that only the message in the inflated layout
        // shows.
        textView.setVisibility(View.INVISIBLE);
        LayoutInflater mInflater = getLayoutInflater();
        // Inflating the Layout
        View snackView = mInflater.inflate(R.layout.snackbar, null);

        RelativeLayout snackbar_background = (RelativeLayout) snackView.findViewById(R.id.snackbar);
        TextView snack_button = (TextView) snackView.findViewById(R.id.snack_button);
        TextView snack_message = (TextView) snackView.findViewById(R.id.snack_message);
        snackbar_background.setBackgroundColor(getResources().getColor(R.color.textblack));

        if (buttonvisible) {
            snack_button.setVisibility(View.VISIBLE);
        } else {
            snack_button.setVisibility(View.GONE);
        }
        snack_button.setTextColor(getResources().getColor(R.color.ub__ui_core_warning));
        snack_button.setText(buttonmessage);
        snack_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        snack_message.setTextColor(getResources().getColor(R.color.white));
        snack_message.setText(message);
        // Inserting at index 0 puts the custom view ahead of the snackbar's own children.
        layout.addView(snackView, 0);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(getResources().getColor(R.color.textblack));
        snackbar.show();
        System.out.println("Snack bar ended");
    }

    /**
     * A new ConnectionDetector is created on each call, so every check reads the current network
     * state.
     */
    public ConnectionDetector getNetworkState() {
        return new ConnectionDetector(this);
    }

}
