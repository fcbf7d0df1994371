package c.x;

import android.util.Log;

import java.util.Locale;

import analytics.model.Stopwatch;

/**
 * The app's static helpers: the error log and the stopwatch's texts.
 */
public final class Helpers {

    // the error log
    public static void logError(String message, Throwable throwable) { Log.e("Helpers", message, throwable); }

    /**
     * Elapsed and total time as h:mm:ss: "0:00:01/0:00:03" short, "0:00:01 of 0:00:03" long.
     */
    public static String timeText(Stopwatch stopwatch, boolean longForm) {
        return time(stopwatch.elapsed) + (longForm ? " of " : "/") + time(stopwatch.getTotalDuration());
    }

    /**
     * Shots taken of the total: "1/3" short, "1 of 3 shots" long.
     */
    public static String shotsText(Stopwatch stopwatch, boolean longForm) {
        String shots = stopwatch.getCompletedIntervals() + (longForm ? " of " : "/") + stopwatch.expectedCount;
        return longForm ? shots + " shots" : shots;
    }

    private static String time(long nanos) {
        long seconds = nanos / 1000000000L;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
