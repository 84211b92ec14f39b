package com.dalvanix.divip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalvanix.divip.lib.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Starts the app as its launcher does (for the tests and RunApp) and drives it as a user would. */
final class Launch {
    private Launch() {}

    /** Lets posted work and the menu's movement run. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Starts the activity that an intent names, as the system would. */
    static <T extends Activity> T start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            @SuppressWarnings("unchecked")
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher's intent, the splash, then the main screen it opens. */
    static MainActivity main() {
        // The statics a new process would start with.
        Util.isPlus = false;
        LeftMenu.currFragID = 0;
        Util.mode = Util.si_mode = -1;
        Util.sync_IPv4 = Util.sync_Snmv4 = Util.sync_Hostv4 = Util.sync_IPv6 = Util.sync_Hostv6 = "";
        Util.pb_inmain = Util.pb_insub = "";
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return start(shadowOf(splash).getNextStartedActivity());
    }

    /** Opens the left menu and taps one of its rows; the menu closes and the row's screen opens. */
    static void menu(Activity activity, int rowId) {
        Util.sm.toggle();
        idle();
        activity.findViewById(rowId).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }
}
