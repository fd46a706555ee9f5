/*
 * Drives MainActivity through create, start and resume in one JVM after storing a session and
 * granting fine location, then reads three views, the service that onCreate started, and a drawing
 * of the whole window. The order of steps matters: the session and the permission must be in place
 * before setup(), because onCreate decides there whether to start GPS_Service or ask for
 * permission.
 */
package example;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.dorvatix.goferdriver.MainActivity;
import com.dorvatix.goferdriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.SignIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a device would: the sign-in stand-in stores its session,
 * location is allowed, MainActivity opens against the server stand-in that runs on this machine.
 * Prints what the home screen shows and saves it as target/home.png.
 * Run: mvn -q test -Dtest=LaunchExample (with java stubs/StandInServer.java running).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        SignIn.signIn(RuntimeEnvironment.getApplication());
        // With fine location granted, onCreate starts GPS_Service at once instead of requesting
        // permissions, so the started-service query below finds one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Home screen: driver status " + ((TextView) home.findViewById(R.id.driver_status)).getText()
                + ", buttons [" + ((TextView) home.findViewById(R.id.switch_status)).getText()
                + "] [" + ((TextView) home.findViewById(R.id.your_trips)).getText() + "]");
        // getNextStartedService removes and returns the oldest recorded service intent; here that
        // is the one onCreate started.
        System.out.println("Started: " + shadowOf(home).getNextStartedService().getComponent().getShortClassName());

        View screen = home.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this relies on setup() having laid the
        // window out; the NATIVE graphics mode makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and PNG is lossless, so the quality
        // argument of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
