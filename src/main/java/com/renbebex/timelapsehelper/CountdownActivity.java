package com.renbebex.timelapsehelper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import analytics.Analytics;
import analytics.events.Event;
import analytics.events.Listener;
import analytics.model.Stopwatch;
import c.x.Helpers;
import com.renbebex.timelapsehelper.views.CountdownView;

/**
 * Shows the shared stopwatch. Non-zero extras (SHOOTING_INTERVAL in milliseconds, NUMBER_OF_SHOTS,
 * CLIP_TIME in seconds) set its initial values; the worker's notification sends zeros, which leave
 * it as it is.
 */
public class CountdownActivity extends Activity {

    /**
     * The last created countdown screen, which CountdownWorker reports and vibrates through.
     */
    public static CountdownActivity activity;

    public final Stopwatch stopwatch = Stopwatch.getInstance();

    // The worker ticks on its own thread, so the screen is redrawn on the UI thread.
    public final Listener changeListener = event -> runOnUiThread(this::showStopwatch);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_countdown);

        int interval = getIntent().getIntExtra("SHOOTING_INTERVAL", 0);
        int shots = getIntent().getIntExtra("NUMBER_OF_SHOTS", 0);
        int clipTime = getIntent().getIntExtra("CLIP_TIME", 0);
        if (interval != 0 || shots != 0 || clipTime != 0) {
            // the stopwatch counts System.nanoTime, so the interval is kept in nanoseconds
            stopwatch.initialInterval = interval * 1000000L;
            stopwatch.initialCount = shots;
            stopwatch.initialClipTime = clipTime;
            if (stopwatch.state == Stopwatch.State.NOT_STARTED) {
                stopwatch.reset();
            }
        }
        stopwatch.addListener(Event.EventType.CHANGE, changeListener);
        showStopwatch();
        Analytics.trackScreen(this);
    }

    public final void showStopwatch() {
        ((TextView) findViewById(R.id.countdown_time)).setText(Helpers.timeText(stopwatch, true));
        ((TextView) findViewById(R.id.countdown_shots)).setText(Helpers.shotsText(stopwatch, true));
        ((CountdownView) findViewById(R.id.countdown)).updateButtons();
    }

    @Override
    protected void onDestroy() {
        stopwatch.removeListener(Event.EventType.CHANGE, changeListener);
        super.onDestroy();
    }
}
