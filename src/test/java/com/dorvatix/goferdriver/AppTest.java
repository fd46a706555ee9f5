/*
 * Base for the app's Robolectric tests. Before each test it starts a StandInServer on port 8089,
 * stores a session through SignIn and opens the preferences; after each test it stops the server
 * so the port is free for the next one. The helpers work by idling the main looper, where Volley
 * delivers answers, so tests wait for network results and do not rely on a fixed sleep.
 */
package com.dorvatix.goferdriver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvatix.goferdriver.helper.LocalSharedPreferences;
import com.dorvatix.goferdriver.tripsdetails.YourTrips;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubs.SignIn;
import stubs.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs against a fresh server stand-in, signed in as its driver.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;
    protected LocalSharedPreferences preferences;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(8089);
        SignIn.signIn(RuntimeEnvironment.getApplication());
        preferences = new LocalSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectionDetector.isConnectingToInternet return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where Volley's answers arrive, until the condition holds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds, each an idle followed by a 10 ms sleep, give roughly five seconds of
        // waiting before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            // Checked after idling, so a result posted during this round counts at once.
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    protected Intent nextStartedActivity() throws Exception {
        final Intent[] started = new Intent[1];
        // A one-element array lets the lambda keep the intent, because getNextStartedActivity
        // removes it from the record and a second call would not return it again.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** YourTrips, opened and filled from the server. */
    protected YourTrips openHistory() throws Exception {
        final YourTrips activity = Robolectric.buildActivity(YourTrips.class).setup().get();
        // The helper treats the pager getting an adapter as the signal that the history has
        // arrived.
        waitFor(() -> ((ViewPager) activity.findViewById(R.id.pager)).getAdapter() != null);
        return activity;
    }

    /** The tab's page: its list and its empty-list text. */
    protected View page(YourTrips activity, int tab) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // With smoothScroll false the pager moves at once; idling once afterwards lets the page be
        // created and laid out.
        pager.setCurrentItem(tab, false);
        waitFor(() -> true);
        // Returns the pager's child at the tab's index.
        return pager.getChildAt(tab);
    }

    protected static RecyclerView list(View page) {
        return (RecyclerView) page.findViewById(R.id.past_recycler_view);
    }

    /** A finger's tap on the list's row at that position. */
    protected void tapRow(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        // scrollToPosition takes effect only at the next layout, so the holder is polled until it
        // exists.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** A finger's tap in the middle of the view. */
    protected static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates, dispatched to the root view so the event goes through
        // normal hit testing. Example: a view at 0,100 sized 200 by 50 is tapped at 100,125.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, so the gesture counts as a tap and not as a
        // drag or a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The text of the snackbar's message in the activity, or null when none shows. */
    protected static String snackMessage(Activity activity) {
        TextView message = (TextView) activity.getWindow().getDecorView().findViewById(R.id.snack_message);
        return message == null ? null : message.getText().toString();
    }
}
