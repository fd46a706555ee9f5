/*
 * Runs as a started background service that tracks the device location and reports it to a server.
 * A location listener stores each new fix in shared preferences under currentlat/currentlng. A
 * timer, started in onStartCommand, reads that pair every ten seconds, rebuilds mLastLocation and
 * calls updateLocationChange. That method checks connectivity, sends "location_update" broadcasts
 * and, depending on the stored tripstatus and driverstatus, builds an updatelocation query that
 * UpdateLocation sends through Webservice. The trip distance state (previous point, first flags,
 * counters) lives in fields shared by the timer thread and the response callback, and onDestroy
 * stops the updates, the timer and the wake lock.
 */
package com.dorvatix.goferdriver.map;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.dorvatix.goferdriver.R;
import com.dorvatix.goferdriver.helper.LocalSharedPreferences;
import com.dorvatix.goferdriver.network.ConnectionDetector;
import com.dorvatix.goferdriver.network.Webservice;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GPS_Service extends Service {
    /**
     * Result of the latest connectivity check in updateLocationChange, also sent as the "net"
     * extra of "change" broadcasts.
     */
    protected boolean isInternetAvailable;
    /**
     * True until the first distance step of a begun trip, which clears it; nothing shown sets it
     * back, so it stays false for the life of this service instance.
     */
    boolean first = true;
    /**
     * The two flags toggle each other: entering the begin-trip branch resets the counters once and
     * re-arms isotherfirst; entering the plain branch resets once and re-arms isbeginfirst.
     */
    boolean isbeginfirst = true;
    boolean isotherfirst = true;
    /**
     * Meters and kilometers moved in the current tick, recomputed on each begin-trip report;
     * totalDistanceInKM adds up the per-tick kilometers.
     */
    float distanceInMeters = 0;
    float distanceInKM = 0.00f;
    float totalDistanceInKM = 0.00f;
    float tempTotalDistance = 0.00f;
    /**
     * count == 0 makes updateLocationChange take its first-report path, which stamps
     * locationUpdatedAt and skips the status checks.
     */
    int count = 0;
    int counts = 0;
    /**
     * Previous trip point for the distance step; 0.0 latitude is treated as "not yet set".
     */
    double oldlatitude = 0.0;
    double oldlongitude = 0.0;
    PowerManager.WakeLock wakeLock;
    PowerManager mgr;
    DecimalFormat distanceFormat;
    MyTimerTask timerTask;
    LocalSharedPreferences localSharedPreferences; // class that access sharedpreferencehelper r data
    private LocationManager locationManager = null;
    private static final String TAG = "GPS Service";
    /**
     * Used as the minimum time between provider updates and as FASTEST_INTERVAL, the report window
     * in milliseconds.
     */
    private static final int LOCATION_INTERVAL = 10000;
    private static final int LOCATION_INTERVAL_CHECK = 10000;
    /**
     * Minimum movement in meters before a provider delivers another fix.
     */
    private static final float LOCATION_DISTANCE = 50f;
    private LocationListener listener;
    /**
     * Start of the current report window; it holds MIN_VALUE until the first count == 0 tick
     * stamps it.
     */
    private long locationUpdatedAt =
            Long.MIN_VALUE;
    private int FASTEST_INTERVAL = LOCATION_INTERVAL;
    /**
     * Rebuilt by the timer on each tick before updateLocationChange runs; that method dereferences
     * it, so it must not be called while this is still null.
     */
    public Location mLastLocation = null;
    Timer timer = new Timer();
    boolean updateLocationandReport = false;
    boolean gps_enabled = false;
    boolean network_enabled = false;
    /**
     * Per-tick limit in kilometers; a begin-trip step larger than this is not sent, e.g. 0.5 km
     * skips the request while 0.35 km is sent.
     */
    private static final float maxDistance = 0.4f;

    @Nullable
    @Override
    public IBinder onBind(Intent i) {
        // No binding is offered; the service only works through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("GPS Service Called",  "GPS Service Called");
        mgr = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may be off.
        wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");
        // Acquired on every online tick, so one release must drop it.
        wakeLock.setReferenceCounted(false);

        localSharedPreferences = new LocalSharedPreferences(this);  //initialize sharedpreferencehelper to r data

        // Location listener that stores the latest latitude and longitude in shared preferences.
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Coordinates are stored as strings so the timer thread can parse them back with
                // Double.valueOf; only the newest fix is kept.
                Log.d("GPS Service Loc Changed", location.toString());
                localSharedPreferences.saveSharedPreferences("currentlat", Double.toString(location.getLatitude()));
                localSharedPreferences.saveSharedPreferences("currentlng", Double.toString(location.getLongitude()));
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
            }

            @Override
            public void onProviderEnabled(String s) {
            }

            @Override
            public void onProviderDisabled(String s) {
            }
        };

        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        // Either fine or coarse permission is enough for the network provider; the GPS provider also
        // needs fine. Without either, no updates are requested and the timer keeps broadcasting
        // zeros until a fix is stored.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // An exception leaves the flag false, so that provider is simply not registered.
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }
            try {
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            // When both providers are on, both feed the same listener, and whichever delivers last
            // sets the stored position.
            if (network_enabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, listener);
            }
            if (gps_enabled && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, listener);
            }
        }
    }

    /**
     * Acquires the CPU WakeLock (PowerManager.PARTIAL_WAKE_LOCK) so the device
     * keeps the GPS module running
     */
    private void acquireWakeLock() {
        try {
            // No timeout is given, so the lock stays held until releaseWakeLock runs.
            wakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Release acquired CPU WakeLock with PowerManager.PARTIAL_WAKE_LOCK
     */
    private void releaseWakeLock() {
        try {
            // Exceptions are ignored so callers such as onDestroy finish even if the lock is not
            // held.
            wakeLock.release();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("On Destory called");
        // Stops fixes and all scheduled timer tasks, and drops the wake lock. The timer cannot be
        // reused after cancel.
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
        timer.cancel(); // Removing timer from process
        releaseWakeLock();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        timerTask = new MyTimerTask();
        // The first run comes after ten seconds, then every ten seconds at a fixed rate; each
        // start command adds one more task to the same timer. START_STICKY asks the system to
        // recreate the service after it is killed.
        timer.scheduleAtFixedRate(timerTask, LOCATION_INTERVAL_CHECK, LOCATION_INTERVAL_CHECK);
        return START_STICKY;
    }

    public ConnectionDetector getNetworkState() {
        // A new detector is built on each call.
        return new ConnectionDetector(getApplicationContext());    // Detect Internet Status
    }

    public void updateLocationChange() {
        // Keeps up to seven decimals; because the format follows the default locale, the decimal
        // separator can be a comma, which the distance step turns back into a dot.
        distanceFormat = new DecimalFormat("#.#######");
        updateLocationandReport = false;
        Log.d("GPS Location Changed", "GPS\u00a0Location\u00a0Changed" + mLastLocation.toString());
        ConnectionDetector cd = getNetworkState();
        isInternetAvailable = cd.isConnectingToInternet();
        if (isInternetAvailable) {
            // This "change" broadcast goes out on every online tick, before any decision on
            // reporting.
            Intent i = new Intent("location_update");
            i.putExtra("type", "change");
            i.putExtra("Lat", mLastLocation.getLatitude());
            i.putExtra("Lng", mLastLocation.getLongitude());
            i.putExtra("net", isInternetAvailable);
            sendBroadcast(i);
            updateLocationandReport = false;
            Log.d("GPS Net available", "GPS Net available " + isInternetAvailable);
            // The first tick after start, or after a branch reset zeroes count, stamps the window
            // and reports without the offline check below.
            if (count == 0) {
                locationUpdatedAt = System
                        .currentTimeMillis();
                updateLocationandReport = true;     //In online. report allowed
            } else {
                // Elapsed time is truncated to whole seconds and then scaled back; e.g. 12,700 ms
                // gives 12 s, then 12,000 ms, which is at least 10,000, so the window restarts.
                long elapsedSeconds =
                        TimeUnit.MILLISECONDS.toSeconds(
                                System.currentTimeMillis() - locationUpdatedAt
                        );
                String tripStatus = localSharedPreferences.getSharedPreferences("tripstatus");
                String confirmbegin = getResources().getString(R.string.begin_trip);
                // Forcing driverstatus to online during a begun trip means the offline check
                // further down never blocks trip reports.
                if (tripStatus != null && tripStatus.equals(confirmbegin)) {
                    // Change Drivier Status as Online, While start trip
                    localSharedPreferences.saveSharedPreferences("driverstatus", getResources().getString(R.string.online));
                }
                Log.e(TAG, "Trip Status : " + localSharedPreferences.getSharedPreferences("tripstatus"));
                Log.e(TAG, "Driver Status : " + localSharedPreferences.getSharedPreferences("driverstatus"));

                long secondsInMilli = elapsedSeconds * 1000;

                // Both branches allow the report; they differ only in whether the window start is
                // refreshed.
                if (secondsInMilli >=
                        FASTEST_INTERVAL) {
                    locationUpdatedAt = System
                            .currentTimeMillis();
                    updateLocationandReport = true;
                } else {

                    updateLocationandReport = true;     //In online. report allowed
                }

                // Offline blocks the report and, on API 23 and above, releases the wake lock; any
                // other status acquires it. Because the lock is not reference counted, acquiring
                // on each tick still needs only one release.
                if (localSharedPreferences.getSharedPreferences("driverstatus").equals(getResources().getString(R.string.offline))) {
                    updateLocationandReport = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        releaseWakeLock();
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        acquireWakeLock();
                    }
                }
            }
            Log.d("GPS location report ", String.valueOf(updateLocationandReport));
            if (updateLocationandReport) {
                count++;
                counts++;
                // These lat/long values feed every query built below, the broadcasts, and the
                // response callback in UpdateLocation.
                localSharedPreferences.saveSharedPreferences("lat", String.valueOf(mLastLocation.getLatitude()));
                localSharedPreferences.saveSharedPreferences("long", String.valueOf(mLastLocation.getLongitude()));
                String tripStatus = localSharedPreferences.getSharedPreferences("tripstatus");
                String confirmbegin = getResources().getString(R.string.begin_trip);
                String confirmarrived = getResources().getString(R.string.confirm_arrived);
                if (tripStatus != null && tripStatus.equals(confirmbegin)) {

                    String url = "";
                    // On the first begin tick the old point is set to the current one, so that
                    // tick measures a zero step; e.g. old (0,0) becomes the current fix and
                    // distanceTo gives 0 m.
                    if (first || oldlatitude == 0.0) {
                        oldlatitude = mLastLocation.getLatitude();
                        oldlongitude = mLastLocation.getLongitude();
                    }
                    // count is zeroed here after the increment above, so the next tick takes the
                    // count == 0 path again.
                    if (isbeginfirst) {
                        count = 0;
                        counts = 0;
                        isbeginfirst = false;
                        isotherfirst = true;
                        totalDistanceInKM = 0.00f;
                        distanceInKM = 0.00f;
                        distanceInMeters = 0.00f;
                    }

                    Log.d("GPS location check OLD", first + " " + String.valueOf(oldlatitude) + " " + String.valueOf(oldlongitude));
                    Log.d("GPS location check NEW", first + " " + String.valueOf(mLastLocation.getLatitude()) + " " + String.valueOf(mLastLocation.getLongitude()));


                    // Identical coordinates give a zero step without calling distanceTo.
                    if (!first && oldlatitude == mLastLocation.getLatitude() && oldlongitude == mLastLocation.getLongitude()) {
                        distanceInKM = 0.00f;
                        distanceInMeters = 0.00f;
                    } else {
                        first = false;
                        distanceInKM = 0.00f;
                        distanceInMeters = 0.00f;
                        Location oldLocation = new Location("");
                        oldLocation.setLatitude(oldlatitude);
                        oldLocation.setLongitude(oldlongitude);

                        Location newLocation = new Location("");
                        newLocation.setLatitude(mLastLocation.getLatitude());
                        newLocation.setLongitude(mLastLocation.getLongitude());
                        // distanceTo returns the distance in meters; dividing by 1000 gives
                        // kilometers.
                        distanceInMeters = oldLocation.distanceTo(newLocation);
                        System.out.println("Distance in meter" + distanceInMeters);
                        distanceInKM = distanceInMeters / 1000;
                        System.out.println("Distance in KMs " + distanceInKM);
                        // Example: 0.1234567891 km formats as "0,1234568" in a French locale, and
                        // the replace yields "0.1234568" for Float.valueOf.
                        distanceInKM = Float
                                .valueOf(distanceFormat.format(distanceInKM).replaceAll(",", "."));

                        // The old point moves forward even when the step is too large to send, so
                        // the next tick measures from here.
                        oldlatitude = mLastLocation.getLatitude();
                        oldlongitude = mLastLocation.getLongitude();
                    }
                    // The total includes steps over maxDistance, and the query sends only this
                    // tick's distanceInKM as total_km.
                    totalDistanceInKM = totalDistanceInKM + distanceInKM;

                    url = "updatelocation?" + "&latitude=" + localSharedPreferences.getSharedPreferences("lat") + "&longitude=" + localSharedPreferences.getSharedPreferences("long") + "&total_km=" + String.valueOf(distanceInKM) + "&user_type=" + localSharedPreferences.getSharedPreferences("user_type") + "&car_id=" + localSharedPreferences.getSharedPreferences("carid") + "&trip_id=" + localSharedPreferences.getSharedPreferences("tripid") + "&status=Trip" + "&token=" + localSharedPreferences.getSharedPreferences("access_token");
                    // Only spaces are escaped; the stored values are otherwise inserted as they
                    // are.
                    url = url.replaceAll(" ", "%20");
                    System.out.println("Distance in KM Check " + distanceInKM);
                    System.out.println("MaxDistance in KM Check " + maxDistance);
                    System.out.println("Distance in KM Check1 " + distanceInKM);


                    // Written as "not greater than", so a step exactly equal to maxDistance is
                    // still sent.
                    if (!(distanceInKM > maxDistance)) {
                        new UpdateLocation().execute(url);
                    }
                } else if (tripStatus != null && tripStatus.equals(confirmarrived)) {
                    // On arrival the query carries a fixed total_km of 0 and the driver status
                    // instead of "Trip".
                    String cstatus = localSharedPreferences.getSharedPreferences("driverstatus");
                    // In a French locale the localized offline and online strings are mapped to
                    // "Offline" and "Online" for the server; other locales send driverstatus as
                    // stored.
                    if (Locale.getDefault().getLanguage().equals("fr")  && localSharedPreferences.getSharedPreferences("driverstatus").equals(getResources().getString(R.string.offline))) {
                        cstatus = "Offline";
                    } else if (Locale.getDefault().getLanguage().equals("fr") && localSharedPreferences.getSharedPreferences("driverstatus").equals(getResources().getString(R.string.online))) {
                        cstatus = "Online";
                    }
                    String url = "updatelocation?" + "&latitude=" + localSharedPreferences.getSharedPreferences("lat") + "&longitude=" + localSharedPreferences.getSharedPreferences("long") + "&total_km=" + 0 + "&user_type=" + localSharedPreferences.getSharedPreferences("user_type") + "&car_id=" + localSharedPreferences.getSharedPreferences("carid") + "&trip_id=" + localSharedPreferences.getSharedPreferences("tripid") + "&status=" + cstatus + "&token=" + localSharedPreferences.getSharedPreferences("access_token");
                    url = url.replaceAll(" ", "%20");
                    new UpdateLocation().execute(url);
                } else {
                    // Outside a trip the query has no trip_id or total_km, and it is sent only
                    // while the driver is online.
                    String url = "";
                    // Leaving the trip resets the counters and totals once and re-arms
                    // isbeginfirst, so the next trip starts from zero.
                    if (isotherfirst) {
                        count = 0;
                        counts = 0;
                        isbeginfirst = true;
                        isotherfirst = false;
                        totalDistanceInKM = 0.00f;
                        distanceInKM = 0.00f;
                        distanceInMeters = 0.00f;

                    }
                    String cstatus = localSharedPreferences.getSharedPreferences("driverstatus");
                    if (Locale.getDefault().getLanguage().equals("fr") && localSharedPreferences.getSharedPreferences("driverstatus").equals(getResources().getString(R.string.offline))) {
                        cstatus = "Offline";
                    } else if (Locale.getDefault().getLanguage().equals("fr") && localSharedPreferences.getSharedPreferences("driverstatus").equals(getResources().getString(R.string.online))) {
                        cstatus = "Online";
                    }
                    url = "updatelocation?" + "&latitude=" + localSharedPreferences.getSharedPreferences("lat") + "&longitude=" + localSharedPreferences.getSharedPreferences("long") + "&user_type=" + localSharedPreferences.getSharedPreferences("user_type") + "&car_id=" + localSharedPreferences.getSharedPreferences("carid") + "&status=" + cstatus + "&token=" + localSharedPreferences.getSharedPreferences("access_token");
                    url = url.replaceAll(" ", "%20");
                    if (localSharedPreferences.getSharedPreferences("driverstatus").equals(getResources().getString(R.string.online))) {
                        new UpdateLocation().execute(url);
                    }
                }
                updateLocationandReport = false;
                // "Updates" broadcasts re-read lat/long from preferences; here status is the
                // stored tripstatus.
                Intent j = new Intent("location_update");
                j.putExtra("type", "Updates");
                j.putExtra("Lat", Double.valueOf(localSharedPreferences.getSharedPreferences("lat")));
                j.putExtra("Lng", Double.valueOf(localSharedPreferences.getSharedPreferences("long")));
                j.putExtra("km", String.valueOf(distanceInKM));
                j.putExtra("status", localSharedPreferences.getSharedPreferences("tripstatus"));
                sendBroadcast(j);
            } else {
                // When the report was blocked, the broadcast still carries the last stored
                // position and the last step, with status "Report false".
                Intent j = new Intent("location_update");
                j.putExtra("type", "Updates");
                j.putExtra("Lat", Double.valueOf(localSharedPreferences.getSharedPreferences("lat")));
                j.putExtra("Lng", Double.valueOf(localSharedPreferences.getSharedPreferences("long")));
                j.putExtra("km", String.valueOf(distanceInKM));
                j.putExtra("status", "Report false");
                sendBroadcast(j);
            }
        } else {
            // Without internet only the "change" broadcast goes out; nothing is stored or sent and
            // the counters stay as they are.
            Intent i = new Intent("location_update");
            i.putExtra("type", "change");
            i.putExtra("Lat", mLastLocation.getLatitude());
            i.putExtra("Lng", mLastLocation.getLongitude());
            i.putExtra("net", isInternetAvailable);
            sendBroadcast(i);
            Log.d("GPS Net unavailable", "GPS Net unavailable" + updateLocationandReport);
        }
    }


    /*Class for background task
*/
    public class UpdateLocation extends AsyncTask<String, String, String> {
        /**
         * Filled from the response in the callback; it stays null if no valid response arrives.
         */
        String statuscode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // The response is handled only in the callback; this method always returns null, so
            // onPostExecute receives no result.
            Webservice webservice = new Webservice(getApplicationContext());
            String url = params[0];
            System.out.println("GPSTracker_Check " + url);

            webservice.makeJsonObjReq(url, new Webservice.VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {

                    System.out.println("result from url in email check " + result);
                    if (result != null) {
                        try {


                            // A missing status_code or status_message key throws JSONException and
                            // leads to the "error" broadcast below.
                            statuscode = result.getString("status_code");
                            String statusmessage = result.getString("status_message");

                            Log.d("OUTPUT IS", statuscode);
                            Log.d("OUTPUT IS", statusmessage);

                            // matches requires the whole string to be "1"; any other code sends a
                            // broadcast with status "Else".
                            if (statuscode.matches("1")) {
                                Intent i = new Intent("location_update");
                                i.putExtra("type", "Update");
                                i.putExtra("Lat", Double.valueOf(localSharedPreferences.getSharedPreferences("lat")));
                                i.putExtra("Lng", Double.valueOf(localSharedPreferences.getSharedPreferences("long")));
                                // distanceInKM is read when the callback runs, so it may already
                                // hold a later tick's value while the timer keeps running.
                                i.putExtra("km", String.valueOf(distanceInKM));
                                sendBroadcast(i);
                            } else {
                                Intent j = new Intent("location_update");
                                j.putExtra("type", "Update");
                                j.putExtra("Lat", Double.valueOf(localSharedPreferences.getSharedPreferences("lat")));
                                j.putExtra("Lng", Double.valueOf(localSharedPreferences.getSharedPreferences("long")));
                                j.putExtra("km", String.valueOf(distanceInKM));
                                j.putExtra("status", "Else");
                                sendBroadcast(j);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Intent j = new Intent("location_update");
                            j.putExtra("type", "Update");
                            j.putExtra("Lat", Double.valueOf(localSharedPreferences.getSharedPreferences("lat")));
                            j.putExtra("Lng", Double.valueOf(localSharedPreferences.getSharedPreferences("long")));
                            j.putExtra("km", String.valueOf(distanceInKM));
                            j.putExtra("status", "error");
                            sendBroadcast(j);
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

    /*
    Timer for get current lat and long from shared
     */
    class MyTimerTask extends TimerTask {
        public MyTimerTask() {
        }

        @Override
        public void run() {
            // Runs on the Timer's background thread, not the main thread.
            Log.d("GPS Timer Running ", "ss");
            // Only currentlat is checked; currentlng is assumed to be written along with it by the
            // listener.
            if (localSharedPreferences.getSharedPreferences("currentlat") != null) {
                Double curlatitude = Double.valueOf(localSharedPreferences.getSharedPreferences("currentlat"));
                Double curlongitude = Double.valueOf(localSharedPreferences.getSharedPreferences("currentlng"));
                // The provider name is only a label; this Location carries just the two stored
                // coordinates.
                mLastLocation = new Location("curloc");
                mLastLocation.setLatitude(curlatitude);
                mLastLocation.setLongitude(curlongitude);
                updateLocationChange();
            } else {
                // Before any fix is stored, each tick broadcasts zero coordinates with net false.
                Intent i = new Intent("location_update");
                i.putExtra("type", "change");
                i.putExtra("Lat", 0);
                i.putExtra("Lng", 0);
                i.putExtra("net", false);
                sendBroadcast(i);

            }
        }
    }
}
