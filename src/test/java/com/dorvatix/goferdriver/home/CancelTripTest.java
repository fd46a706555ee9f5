package com.dorvatix.goferdriver.home;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorvatix.goferdriver.AppTest;
import com.dorvatix.goferdriver.MainActivity;
import com.dorvatix.goferdriver.R;
import com.dorvatix.goferdriver.helper.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CancelTripTest extends AppTest {

    private CancelYourTripActivity cancel(String tripid, int reason, String comment) {
        preferences.saveSharedPreferences(Constants.Tripid, tripid);
        preferences.saveSharedPreferences(Constants.TripStatus, "Confirm arrived");
        CancelYourTripActivity activity = Robolectric.buildActivity(CancelYourTripActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(reason);
        ((EditText) activity.findViewById(R.id.cancel_reason)).setText(comment);
        activity.findViewById(R.id.cancelreservation).performClick();
        return activity;
    }

    @Test
    public void cancellingSendsReasonAndCommentAndGoesHome() throws Exception {
        CancelYourTripActivity activity = cancel("101", 1, "Rider asked me to wait & left");
        Intent home = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(preferences.getSharedPreferences(Constants.TripStatus));
        Map<String, String> trip = server.trips.get("101");
        assertEquals("Cancelled", trip.get("status"));
        assertEquals("Rider no show", trip.get("cancel_reason"));
        assertEquals("Rider asked me to wait & left", trip.get("cancel_comments"));
    }

    @Test
    public void noReasonSendsAnEmptyOne() throws Exception {
        cancel("102", 0, "");
        nextStartedActivity();
        assertEquals("", server.trips.get("102").get("cancel_reason"));
    }

    @Test
    public void refusalShowsTheServersMessageAndStays() throws Exception {
        final CancelYourTripActivity activity = cancel("103", 1, "");
        waitFor(() -> snackMessage(activity) != null);
        assertEquals("Trip already Completed", snackMessage(activity));
        assertFalse(activity.isFinishing());
        assertEquals("Confirm arrived", preferences.getSharedPreferences(Constants.TripStatus));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineShowsNoConnectionAndSendsNothing() throws Exception {
        goOffline();
        final CancelYourTripActivity activity = cancel("101", 1, "");
        waitFor(() -> snackMessage(activity) != null);
        assertEquals("No internet connection", snackMessage(activity));
        Thread.sleep(200);
        assertTrue(server.calls.isEmpty());
        assertEquals("Scheduled", server.trips.get("101").get("status"));
    }

    @Test
    public void closeFinishes() {
        CancelYourTripActivity activity = Robolectric.buildActivity(CancelYourTripActivity.class).setup().get();
        activity.findViewById(R.id.cancel_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
