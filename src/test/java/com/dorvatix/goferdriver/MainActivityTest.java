/*
 * Checks MainActivity against its preferences and its recorded intents. With fine location
 * granted, it starts GPS_Service at once, stores offline on launch, and flips the status, label
 * and button text on each toggle tap. Without the permission, it requests fine and coarse location
 * and starts the service only once a permission result arrives, even an empty one.
 */
package com.dorvatix.goferdriver;

import android.Manifest;
import android.widget.TextView;

import com.dorvatix.goferdriver.helper.Constants;
import com.dorvatix.goferdriver.map.GPS_Service;
import com.dorvatix.goferdriver.tripsdetails.YourTrips;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void driverGoesOnlineAndOfflineAndOpensTrips() throws Exception {
        // Granted before setup, so onCreate takes the start-service branch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(GPS_Service.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        TextView status = (TextView) activity.findViewById(R.id.driver_status);
        TextView button = (TextView) activity.findViewById(R.id.switch_status);
        // Expects onCreate to have stored offline, whose resource text is Offline, and the button
        // to offer the opposite action.
        assertEquals("Offline", preferences.getSharedPreferences(Constants.Driverstatus));
        assertEquals("Go online", button.getText());

        button.performClick();
        assertEquals("Online", preferences.getSharedPreferences(Constants.Driverstatus));
        assertEquals("Online", status.getText());
        assertEquals("Go offline", button.getText());
        // A second tap returns the status to offline, so the toggle works in both directions.
        button.performClick();
        assertEquals("Offline", preferences.getSharedPreferences(Constants.Driverstatus));

        activity.findViewById(R.id.your_trips).performClick();
        assertEquals(YourTrips.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutLocationPermissionItAsksFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedService());
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Empty arrays stand for a denied or dismissed prompt; the service still starts because
        // MainActivity does not look at the result.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(GPS_Service.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
