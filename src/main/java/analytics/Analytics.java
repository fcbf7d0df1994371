/*
 * Static helpers that send screen views and events through the tracker the application object
 * provides. Each call stores its activity and fetches the tracker again from that activity's
 * application. trackSimpleEvent reuses whatever activity was stored last.
 */
package analytics;

import android.app.Activity;

import com.renbebex.timelapsehelper.AnalyticsApplication;

import d.b.b.a.f.f;
import d.b.b.a.f.g;
import d.b.b.a.f.j;

public class Analytics {
    /**
     * Last activity given to a tracking call. trackEvent overwrites it even with null, which turns
     * later simple events into no-ops.
     */
    public static Activity activity;
    public static j tracker;

    public static void trackScreen(Activity currentActivity) {
        activity = currentActivity;
        tracker = ((AnalyticsApplication) currentActivity.getApplication()).getTracker();
        // Screen name is the package name, a dot, then the local class name, for example "pkg.app"
        // plus "." plus "ui.MainActivity".
        String name = activity.getPackageName() + "." + activity.getLocalClassName();
        tracker.c("&cd", name);
        tracker.a(new g().a());
    }

    public static void trackEvent(Activity currentActivity, Category category, Action action, String label, Long value) {
        activity = currentActivity;
        // A null activity sends nothing, since there is no application to get a tracker from.
        if (activity == null) return;
        f<d.b.b.a.f.d_2> builder = new d.b.b.a.f.d_2();
        builder.a("&ec", category.toString());
        builder.a("&ea", action.toString());

        // Label and value are optional and only added when non-null.
        if (label != null) {
            builder.a("&el", label);
        }

        if (value != null) {
            builder.a("&ev", Long.toString(value));
        }
        tracker = ((AnalyticsApplication) activity.getApplication()).getTracker();
        tracker.a(builder.a());
    }


    /**
     * Sends nothing if the last stored activity is null.
     */
    public static void trackSimpleEvent(Category category, Action action) {
        trackEvent(activity, category, action, null, null);
    }

    public enum Category {
        MODEL_EVENT, UI_ACTION, BG_ACTION
    }

    public enum Action {
        RUNCOUNT, START, FINISH, BUTTON_PRESS, ENABLE_ADS, DISABLE_ADS, CHECK_FOR_PURCHASES
    }
}
