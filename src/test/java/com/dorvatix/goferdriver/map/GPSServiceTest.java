package com.dorvatix.goferdriver.map;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.dorvatix.goferdriver.AppTest;
import com.dorvatix.goferdriver.helper.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.math.BigDecimal;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GPSServiceTest extends AppTest {
    private GPS_Service service;
    private Map<String, String> driver;

    @Before
    public void createService() {
        service = Robolectric.buildService(GPS_Service.class).create().get();
        driver = server.drivers.values().iterator().next();
    }

    /** A new fix, then one run of the service's own timer task, until the server has answered. */
    private void tick(double latitude, double longitude, final int callsAfter) throws Exception {
        preferences.saveSharedPreferences(Constants.CurrentLat, String.valueOf(latitude));
        preferences.saveSharedPreferences(Constants.CurrentLng, String.valueOf(longitude));
        service.new MyTimerTask().run();
        waitFor(() -> server.calls.size() == callsAfter);
        Thread.sleep(100);
        waitFor(() -> true);
    }

    /** The last location_update broadcast of that type. */
    private static Intent lastBroadcast(String type) {
        Intent last = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (sent.getAction().equals("location_update") && type.equals(sent.getStringExtra("type"))) {
                last = sent;
            }
        }
        return last;
    }

    @Test
    public void onlineWithoutTripReportsThePosition() throws Exception {
        preferences.saveSharedPreferences(Constants.Driverstatus, "Online");
        tick(13.0827, 80.2707, 1);
        assertEquals("13.0827", driver.get("latitude"));
        assertEquals("80.2707", driver.get("longitude"));
        assertEquals("Online", driver.get("status"));
        assertNull(driver.get("trip_id"));
        assertEquals(13.0827, lastBroadcast("Updates").getDoubleExtra("Lat", 0), 0);
        assertEquals(null, lastBroadcast("Update").getStringExtra("status"));
    }

    @Test
    public void offlineSendsNothing() throws Exception {
        preferences.saveSharedPreferences(Constants.Driverstatus, "Offline");
        tick(13.0827, 80.2707, 0);
        tick(13.0830, 80.2707, 0);
        tick(13.0833, 80.2707, 0);
        assertTrue(server.calls.isEmpty());
        assertEquals("Report false", lastBroadcast("Updates").getStringExtra("status"));
    }

    @Test
    public void tripInProgressSendsEachStepButNotAJump() throws Exception {
        preferences.saveSharedPreferences(Constants.Driverstatus, "Offline");
        preferences.saveSharedPreferences(Constants.TripStatus, "Begin trip");
        preferences.saveSharedPreferences(Constants.Tripid, "102");
        tick(13.0000, 80.2000, 1);
        assertEquals("0.0", driver.get("total_km"));
        tick(13.0010, 80.2000, 2);
        float[] metres = new float[1];
        Location.distanceBetween(13.0000, 80.2000, 13.0010, 80.2000, metres);
        assertEquals(metres[0] / 1000, Float.parseFloat(driver.get("total_km")), 0.0001);
        assertEquals("Trip", driver.get("status"));
        assertEquals(new BigDecimal("6").add(new BigDecimal(driver.get("total_km"))),
                new BigDecimal(server.trips.get("102").get("total_km")));

        tick(13.0010, 80.2000, 3);
        tick(13.0100, 80.2000, 3);
        Thread.sleep(200);
        assertEquals(3, server.calls.size());
        assertEquals("13.001", driver.get("latitude"));
        assertEquals("Online", preferences.getSharedPreferences(Constants.Driverstatus));
    }

    @Test
    public void arrivedSendsTheTripWithZeroKm() throws Exception {
        preferences.saveSharedPreferences(Constants.Driverstatus, "Online");
        preferences.saveSharedPreferences(Constants.TripStatus, "Confirm arrived");
        preferences.saveSharedPreferences(Constants.Tripid, "101");
        tick(13.0827, 80.2707, 1);
        assertEquals("101", driver.get("trip_id"));
        assertEquals("0", driver.get("total_km"));
        assertEquals("Online", driver.get("status"));
        assertEquals("5", server.trips.get("101").get("total_km"));
        assertEquals("Confirm arrived", lastBroadcast("Updates").getStringExtra("status"));
    }

    @Test
    @Config(qualifiers = "fr")
    public void frenchStatusIsSentInEnglish() throws Exception {
        preferences.saveSharedPreferences(Constants.Driverstatus, "En ligne");
        tick(13.0827, 80.2707, 1);
        assertEquals("Online", driver.get("status"));
    }

    @Test
    public void coarsePermissionAloneAsksOnlyTheNetworkProvider() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Robolectric.buildService(GPS_Service.class).create();
        assertEquals(1, locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        assertTrue(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void wakeLockIsHeldOnlyWhileOnlineAndRunning() throws Exception {
        preferences.saveSharedPreferences(Constants.Driverstatus, "Online");
        for (int i = 1; i <= 4; i++) {
            tick(13.0827, 80.2707, i);
        }
        assertTrue(service.wakeLock.isHeld());
        preferences.saveSharedPreferences(Constants.Driverstatus, "Offline");
        tick(13.0827, 80.2707, 4);
        assertFalse(service.wakeLock.isHeld());
        preferences.saveSharedPreferences(Constants.Driverstatus, "Online");
        tick(13.0827, 80.2707, 5);
        assertTrue(service.wakeLock.isHeld());
        service.onDestroy();
        assertFalse(service.wakeLock.isHeld());
    }
}
