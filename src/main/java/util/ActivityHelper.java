package util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Screen set-up shared by the app's screens: full screen, as the home screen sets it.
 */
public class ActivityHelper {

    public static void apply(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
