package com.dorvatix.goferdriver.tripsdetails;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvatix.goferdriver.AppTest;
import com.dorvatix.goferdriver.R;
import com.dorvatix.goferdriver.helper.Constants;
import com.dorvatix.goferdriver.home.CancelYourTripActivity;
import com.dorvatix.goferdriver.home.RequestAcceptActivity;
import com.dorvatix.goferdriver.rating.PaymentAmountPage;
import com.dorvatix.goferdriver.rating.Riderrating;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResumeTripTest extends AppTest {

    /** Taps the trip in its tab and returns the screen it opens. */
    private Intent resume(int tab, int position) throws Exception {
        tapRow(list(page(openHistory(), tab)), position);
        return nextStartedActivity();
    }

    private void assertStored(String tripid, String tripstatus, String subtripstatus, String paymentmethod) {
        assertEquals(tripid, preferences.getSharedPreferences(Constants.Tripid));
        assertEquals(tripstatus, preferences.getSharedPreferences(Constants.TripStatus));
        assertEquals(subtripstatus, preferences.getSharedPreferences(Constants.SubTripStatus));
        assertEquals(paymentmethod, preferences.getSharedPreferences(Constants.PaymentMethod));
    }

    @Test
    public void scheduledTripOpensRequestAcceptWithCancel() throws Exception {
        Intent intent = resume(0, 0);
        assertEquals(RequestAcceptActivity.class.getName(), intent.getComponent().getClassName());
        assertStored("101", "Confirm arrived", "Confirm arrived", "Cash");

        RequestAcceptActivity screen = Robolectric.buildActivity(RequestAcceptActivity.class, intent).setup().get();
        assertEquals("Rider 1", ((TextView) screen.findViewById(R.id.rider_name)).getText());
        assertEquals("Anna Nagar", ((TextView) screen.findViewById(R.id.trip_pickup)).getText());
        assertEquals("Confirm arrived", ((TextView) screen.findViewById(R.id.trip_action)).getText());
        screen.findViewById(R.id.cancel_trip).performClick();
        assertEquals(CancelYourTripActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void endTripOpensRequestAcceptAsBegun() throws Exception {
        Intent intent = resume(1, 0);
        assertStored("104", "Begin trip", "End trip", "PayPal");
        assertTrue(intent.getBooleanExtra("isTripBegin", false));
        RequestAcceptActivity screen = Robolectric.buildActivity(RequestAcceptActivity.class, intent).setup().get();
        assertEquals("End trip", ((TextView) screen.findViewById(R.id.trip_action)).getText());
        assertEquals(View.GONE, screen.findViewById(R.id.cancel_trip).getVisibility());
    }

    @Test
    public void ratingTripOpensRiderratingWithThePicture() throws Exception {
        preferences.saveSharedPreferences(Constants.SubTripStatus, "Begin trip");
        Intent intent = resume(1, 1);
        assertEquals(Riderrating.class.getName(), intent.getComponent().getClassName());
        assertStored("105", "End trip", "Begin trip", "Cash");

        Riderrating screen = Robolectric.buildActivity(Riderrating.class, intent).setup().get();
        final ImageView picture = (ImageView) screen.findViewById(R.id.rider_image);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void paymentTripOpensThePaymentPage() throws Exception {
        Intent intent = resume(1, 2);
        assertEquals(PaymentAmountPage.class.getName(), intent.getComponent().getClassName());
        assertStored("106", null, null, "PayPal");

        PaymentAmountPage screen = Robolectric.buildActivity(PaymentAmountPage.class, intent).setup().get();
        assertEquals("PayPal", ((TextView) screen.findViewById(R.id.payment_method)).getText());
        assertTrue(((TextView) screen.findViewById(R.id.payment_amounts)).getText().toString().contains("total_fare: 180"));
    }

    @Test
    public void refusedProfileOpensNothing() throws Exception {
        YourTrips history = openHistory();
        server.trips.remove("101");
        tapRow(list(page(history, 0)), 0);
        waitFor(() -> server.calls.contains("get_rider_profile"));
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(history.getApplication()).getNextStartedActivity());
        assertNull(preferences.getSharedPreferences(Constants.TripStatus));
    }

    @Test
    public void leavingBeforeTheProfileArrivesOpensNothing() throws Exception {
        ActivityController<YourTrips> history = Robolectric.buildActivity(YourTrips.class).setup();
        waitFor(() -> ((ViewPager) history.get().findViewById(R.id.pager)).getAdapter() != null);
        synchronized (server) {
            tapRow(list(page(history.get(), 0)), 0);
            history.pause().stop().destroy();
        }
        waitFor(() -> server.calls.contains("get_rider_profile"));
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(history.get().getApplication()).getNextStartedActivity());
    }
}
