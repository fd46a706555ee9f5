/*
 * Parses the AmountDetails string, shows the payment_method of payment_details, and lists every
 * other key of payment_details as one "key: value" line. A JSON error stops the filling at the
 * point where it happened and is only printed.
 */
package com.dorvatix.goferdriver.rating;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dorvatix.goferdriver.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment of a trip: "AmountDetails" is get_rider_profile's whole answer, and its
 * payment_details give the method and the amounts.
 */
public class PaymentAmountPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_amount);
        try {
            JSONObject payment = new JSONObject(getIntent().getStringExtra("AmountDetails"))
                    .getJSONObject("payment_details");
            ((TextView) findViewById(R.id.payment_method)).setText(payment.getString("payment_method"));
            StringBuilder amounts = new StringBuilder();
            // Example: {payment_method: Cash, base_fare: 5, total: 12} yields "base_fare: 5" and
            // "total: 12" on separate lines, in the order keys() returns them; getString also
            // turns numbers into text.
            for (Iterator<String> keys = payment.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("payment_method")) {
                    amounts.append(key).append(": ").append(payment.getString(key)).append('\n');
                }
            }
            ((TextView) findViewById(R.id.payment_amounts)).setText(amounts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
