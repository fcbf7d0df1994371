/*
 * A scroll view that drives the shared Stopwatch singleton from two buttons and then re-labels
 * them. onFinishInflate caches both buttons, sets their listeners and syncs the labels once. A tap
 * on the main button acts on the current state position: it starts a run and enqueues a
 * CountdownWorker, pauses, resumes, stops, or resets. Each reset also cancels the notification and
 * all WorkManager work. updateButtons reads the same state to choose the main label and to animate
 * the reset button in or out.
 */
package com.renbebex.timelapsehelper.views;

import android.app.NotificationManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.WorkManagerImpl;

import analytics.events.ChangeEvent;
import analytics.model.Stopwatch;
import app.countdown.animation.HideViewOnAnimationEnd;
import app.countdown.animation.ShowViewOnAnimationEnd;

import com.renbebex.timelapsehelper.CountdownWorker;
import com.renbebex.timelapsehelper.R;

import java.util.Collections;
import java.util.logging.Logger;

/**
 * Button labels and reset-button visibility are driven only by the ordinal of the shared
 * Stopwatch state, so reordering that enum changes what each tap does.
 */
public class CountdownView extends ScrollView {

    /**
     * Both fields are null until onFinishInflate, so updateButtons must not run before it.
     */
    public Button startPauseButton;
    public Button resetButton;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The buttons are cached before any listener or the final updateButtons call, since both
        // of those read these fields.
        startPauseButton = findViewById(R.id.start_pause_resume_countdown);
        resetButton = findViewById(R.id.reset_countdown);

        // A reset tap clears the stopwatch and cancels pending work before the buttons are
        // refreshed, so the labels match the reset state.
        findViewById(R.id.reset_countdown).setOnClickListener(v -> {
            Logger.getAnonymousLogger().warning("reset2");
            Stopwatch.getInstance().reset();
            cancelNotificationAndWork();
            updateButtons();
        });

        findViewById(R.id.start_pause_resume_countdown)
                .setOnClickListener(v -> {
                    Stopwatch stopwatch = Stopwatch.getInstance();
                    // state positions: 0 start, 1 pause, 2 resume, 3 stop, 4 reset
                    switch (stopwatch.state.ordinal()) {
                        case 0:

                            Logger.getAnonymousLogger().warning("startTimer");
                            // The configured initial values are copied into the expected ones, so
                            // every new run starts from the current settings.
                            stopwatch.expectedInterval = stopwatch.initialInterval;
                            stopwatch.expectedCount = stopwatch.initialCount;
                            stopwatch.expectedClipTime = stopwatch.initialClipTime;
                            // Set the start mark and clear the elapsed time before tick() so the
                            // first interval is measured from this tap.
                            stopwatch.lastTick = System.nanoTime();
                            stopwatch.elapsed = 0L;

                            // tick runs while the state is still at position 0, before RUNNING is
                            // set below.
                            stopwatch.tick();

                            stopwatch.state = Stopwatch.State.RUNNING;
                            // One CountdownWorker request is enqueued for each start, and
                            // cancelNotificationAndWork is what cancels it.
                            WorkManagerImpl workManager = WorkManagerImpl.getInstance(getContext());
                            OneTimeWorkRequest shotWork = new OneTimeWorkRequest.Builder(CountdownWorker.class)
                                    .build();
                            workManager.enqueue(Collections.singletonList(shotWork));
                            break;
                        case 1:
                            Logger.getAnonymousLogger().warning("pause");
                            stopwatch.pause();
                            break;
                        case 2:

                            Logger.getAnonymousLogger().warning("resume");
                            // Only the start mark is renewed and elapsed is kept, so time
                            // spent paused is not counted.
                            stopwatch.lastTick = System.nanoTime();
                            stopwatch.state = Stopwatch.State.RUNNING;
                            break;
                        case 3:
                            Logger.getAnonymousLogger().warning("stop");
                            // Pause first so the elapsed time is frozen before the state becomes
                            // STOPPED and the ChangeEvent goes out.
                            stopwatch.pause();
                            stopwatch.state = Stopwatch.State.STOPPED;
                            stopwatch.dispatch(new ChangeEvent());
                            break;
                        case 4:
                            Logger.getAnonymousLogger().warning("reset");
                            // Position 4 behaves like the reset button, apart from the log text.
                            stopwatch.reset();
                            cancelNotificationAndWork();
                            break;
                        default:
                            break;
                    }
                    // The buttons are refreshed after every tap, because any case may have changed
                    // the state.
                    updateButtons();
                });
        // The first sync reflects whatever state the singleton already holds, for example a run
        // still going when the view is inflated again.
        updateButtons();
    }

    public final void cancelNotificationAndWork() {
        NotificationManager manager =
                (NotificationManager) getContext().getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Only the notification with id 1 is cancelled, and a null manager is skipped.
            manager.cancel(1);
        }

        WorkManagerImpl workManager = WorkManagerImpl.getInstance(getContext());
        // This cancels every WorkManager request for the app, not only the CountdownWorker
        // enqueued on start.
        workManager.cancelAllWork();
    }


    public final void updateButtons() {
        startPauseButton.setText(getStartPauseButtonText());

        // At position 4 the default branch runs, so the reset button keeps its current visibility.
        switch (Stopwatch.getInstance().state.ordinal()) {
            case 0:
            case 1:
            case 3:
                // A button that is already GONE is skipped, so the 300 ms shrink and fade is not
                // restarted on each refresh.
                if (resetButton.getVisibility() != View.GONE) {
                    resetButton.animate()
                            .scaleX(0)
                            .alpha(0)
                            .setDuration(300)
                            .setListener(new HideViewOnAnimationEnd(this));

                }
                break;
            case 2:
                // A hide that is pending or running keeps the button VISIBLE until it ends, so it
                // is cancelled first; a grow-in cut short leaves the button below full alpha.
                resetButton.animate().cancel();
                if (resetButton.getVisibility() != View.VISIBLE || resetButton.getAlpha() < 1) {
                    resetButton.setVisibility(View.VISIBLE);
                    // Scale and alpha are zeroed before animating, so the grow-in always starts
                    // from nothing.
                    resetButton.setScaleX(0);
                    resetButton.setAlpha(0);
                    resetButton.animate()
                            .scaleX(1)
                            .alpha(1)
                            .setDuration(300)
                            .setListener(new ShowViewOnAnimationEnd(this));

                }
                break;
            default:
                break;

        }
    }

    /**
     * Each label comes from the state position. Any position past 4 throws, so adding enum values
     * needs a new case here.
     */
    private CharSequence getStartPauseButtonText() {
        switch (Stopwatch.getInstance().state.ordinal()) {
            case 0:
                return "Start";
            case 1:
                return "Pause";
            case 2:
                return "Resume";
            case 3:
                return "Stop";
            case 4:
                return "Reset";
            default:
                throw new RuntimeException();
        }
    }
}
