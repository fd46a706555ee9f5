package com.dorvatix.goferdriver.tripsdetails;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorvatix.goferdriver.AppTest;
import com.dorvatix.goferdriver.R;
import com.dorvatix.goferdriver.helper.Constants;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TripHistoryTest extends AppTest {

    @Test
    public void historyFillsTodayAndPastTabs() throws Exception {
        YourTrips activity = openHistory();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        assertEquals("Upcoming", tabs.getTabAt(0).getText());
        assertEquals("Past", tabs.getTabAt(1).getText());
        View today = page(activity, 0);
        assertEquals(3, list(today).getAdapter().getItemCount());
        View row = list(today).getChildAt(0);
        assertEquals("Anna Nagar", ((TextView) row.findViewById(R.id.trip_pickup)).getText());
        assertEquals("Guindy", ((TextView) row.findViewById(R.id.trip_drop)).getText());
        assertEquals("Scheduled", ((TextView) row.findViewById(R.id.trip_status)).getText());
        assertEquals(View.GONE, today.findViewById(R.id.listempty).getVisibility());
        assertEquals(4, list(page(activity, 1)).getAdapter().getItemCount());
    }

    @Test
    public void emptyListShowsItsText() throws Exception {
        String date = LocalDate.now().toString();
        server.trips.values().removeIf(trip -> !trip.get("created_at").startsWith(date));
        YourTrips activity = openHistory();
        assertEquals(View.GONE, page(activity, 0).findViewById(R.id.listempty).getVisibility());
        View past = page(activity, 1);
        assertEquals(0, list(past).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, past.findViewById(R.id.listempty).getVisibility());
    }

    @Test
    public void refusedHistoryShowsTheServersMessage() throws Exception {
        preferences.saveSharedPreferences(Constants.AccessToken, "expired");
        final YourTrips activity = Robolectric.buildActivity(YourTrips.class).setup().get();
        waitFor(() -> snackMessage(activity) != null);
        assertEquals("Invalid token", snackMessage(activity));
        assertNull(((ViewPager) activity.findViewById(R.id.pager)).getAdapter());
    }

    @Test
    public void historyWithoutPastTripsDropsTheLoader() throws Exception {
        server.stop();
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        bare.createContext("/api/", exchange -> {
            byte[] body = "{\"status_code\":\"1\",\"status_message\":\"Trips listed\",\"today_trips\":[]}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bare.start();
        try {
            final YourTrips activity = Robolectric.buildActivity(YourTrips.class).setup().get();
            waitFor(() -> !activity.loader.isShowing());
        } finally {
            bare.stop(0);
        }
    }

    @Test
    public void offlineShowsNoConnectionAndSendsNothing() throws Exception {
        goOffline();
        YourTrips activity = Robolectric.buildActivity(YourTrips.class).setup().get();
        waitFor(() -> snackMessage(activity) != null);
        assertEquals("No internet connection", snackMessage(activity));
        Thread.sleep(200);
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void tappingACompletedTripOpensItsDetails() throws Exception {
        YourTrips activity = openHistory();
        tapRow(list(page(activity, 0)), 2);
        Intent intent = nextStartedActivity();
        assertEquals(TripDetails.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("postion", -1));

        TripDetails details = Robolectric.buildActivity(TripDetails.class, intent).setup().get();
        assertEquals("Egmore", ((TextView) details.findViewById(R.id.trip_pickup)).getText());
        assertEquals("Completed", ((TextView) details.findViewById(R.id.trip_status)).getText());
        assertEquals("7 km", ((TextView) details.findViewById(R.id.trip_distance)).getText());
        assertEquals(Collections.singletonList("driver_trips_history"), server.calls);
    }
}
