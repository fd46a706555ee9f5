package stubs;

import android.content.Context;

import com.dorvatix.goferdriver.helper.Constants;
import com.dorvatix.goferdriver.helper.LocalSharedPreferences;

/**
 * STAND-IN for the app's sign-in, which is not rebuilt: stores the session that sign-in would
 * store (access_token, user_type, carid) for the driver that StandInServer knows.
 */
public class SignIn {

    public static void signIn(Context context) {
        LocalSharedPreferences localSharedPreferences = new LocalSharedPreferences(context);
        localSharedPreferences.saveSharedPreferences(Constants.AccessToken, StandInServer.DRIVER_TOKEN);
        localSharedPreferences.saveSharedPreferences(Constants.UserType, "Driver");
        localSharedPreferences.saveSharedPreferences(Constants.CarId, StandInServer.DRIVER_CAR);
    }
}
