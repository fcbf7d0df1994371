package com.renbebex.timelapsehelper;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.ForegroundInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import analytics.Analytics;
import analytics.model.Stopwatch;

import c.x.Helpers;

/**
 * Foreground worker that drives the shared stopwatch once per tick, keeps notification id 1
 * current and reports the start and finish to analytics.
 */
public class CountdownWorker extends Worker {

    public final Stopwatch stopwatch = Stopwatch.getInstance();

    public final NotificationManager notificationManager =
            ContextCompat.getSystemService(getApplicationContext(), NotificationManager.class);

    public CountdownWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    @Override
    public Result doWork() {
        // create channel on Android 8.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Resources res = getApplicationContext().getResources();
            CharSequence name = res.getString(R.string.countdown_channel_name);
            String description = res.getString(R.string.countdown_channel_description);
            int importance = NotificationManager.IMPORTANCE_LOW;
            // The notification builders' setChannelId must use this same "ChannelID". The
            // "COUNTDOWN" passed to their constructors is replaced by it.
            NotificationChannel mChannel = new NotificationChannel("ChannelID", name, importance);
            mChannel.setDescription(description);
            notificationManager.createNotificationChannel(mChannel);
        }

        // stays true unless the worker ends through a state change after an uninterrupted countdown
        boolean failed = true;

        // set foreground service
        setForegroundAsync(new ForegroundInfo(1, createProgressNotification()));

        // gets instance of the activity to send events
        Activity activity = CountdownActivity.activity;

        // gets instance of the stopwatch
        Stopwatch stopwatch = Stopwatch.getInstance();

        Analytics.trackEvent(
                activity,
                Analytics.Category.MODEL_EVENT,
                Analytics.Action.START,
                "countdown",
                stopwatch.getExpectedDuration() / 1000
        );

        // count until the stopwatch has finished
        boolean countdownInterrupted = false;
        while (!stopwatch.isFinished()) {
            try {
                // Posting again under the same id 1 replaces the notification, so the bar and time
                // text advance each tick.
                setForegroundAsync(new ForegroundInfo(1, createProgressNotification()));
                sleepUntilNextTick();
            } catch (InterruptedException ignored) {
                // Remembered so that a later pause or stop in the finished loop still ends in
                // failure.
                countdownInterrupted = true;
                break;
            }

            // State is checked after the sleep and before the tick. A paused stopwatch never
            // ticks, and a reset returns before the FINISH event is sent.
            if (stopwatch.state == Stopwatch.State.NOT_STARTED) {
                // stopwatch has been reset
                return Result.success();
            } else if (stopwatch.state == Stopwatch.State.PAUSED) {
                // stopwatch has been paused
                // short circuit back to sleep
                continue;
            }

            stopwatch.tick(); // update stopwatch

            // check if we have finished
            if (stopwatch.isFinished()) {
                // vibrate for half a second
                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
                break;
            }
        }

        // keep showing the finished notification until the stopwatch gets paused or stopped
        while (true) {
            // This loop is also reached after an interruption in the first loop, so the finished
            // notification is shown even then.
            try {
                setForegroundAsync(new ForegroundInfo(1, createFinishedNotification()));
                sleepUntilNextTick();
            } catch (InterruptedException ignored) {
                break;
            }

            if (stopwatch.state == Stopwatch.State.NOT_STARTED) {
                // stopwatch has been reset after the countdown ended: that ends it like a stop
                failed = countdownInterrupted;
                break;
            }

            // A pause or stop ends the loop before the next tick, and the FINISH event follows.
            if (this.stopwatch.state == Stopwatch.State.PAUSED
                    || this.stopwatch.state == Stopwatch.State.STOPPED) {
                failed = countdownInterrupted;
                break;
            }

            stopwatch.tick(); // update stopwatch
        }

        // Elapsed is divided by 1,000,000 and then by 1,000, so 90,000,000,000 is reported as 90.
        Analytics.trackEvent(
                activity,
                Analytics.Category.MODEL_EVENT,
                Analytics.Action.FINISH,
                "countdown",
                (stopwatch.elapsed / 1000000) / 1000
        );

        if (failed) {
            return Result.failure();
        } else {
            return Result.success();
        }
    }

    public final PendingIntent createContentIntent() {
        // intent is to launch the activity by the notification
        Intent notificationIntent = new Intent(getApplicationContext(), CountdownActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("SHOOTING_INTERVAL", 0);
        notificationIntent.putExtra("NUMBER_OF_SHOTS", 0);
        notificationIntent.putExtra("CLIP_TIME", 0);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras on every call.
        return PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final Notification createFinishedNotification() {
        Context context = getApplicationContext();
        String title = "TimeLapse capturing done!";
        String time_fmt_short = Helpers.timeText(stopwatch, false) + " " + Helpers.shotsText(stopwatch, false);
        // Progress 0 of 0 removes the bar, and ongoing keeps the notification from being swiped
        // away.
        return new NotificationCompat.Builder(context, "COUNTDOWN")
                .setProgress(0, 0, false)
                .setContentTitle(title)
                .setContentText(time_fmt_short)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(time_fmt_short))
                .setContentIntent(createContentIntent())
                .setTicker(title)
                .setChannelId("ChannelID")
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setSmallIcon(R.drawable.ic_action_time)
                .setOngoing(true)
                .build();
    }

    public final Notification createProgressNotification() {
        Context context = getApplicationContext();
        String title;
        if (stopwatch.state != Stopwatch.State.PAUSED) {
            title = "Capturing TimeLapse...";
        } else {
            title = "TimeLapse Paused";
        }
        String time_fmt_short = Helpers.timeText(stopwatch, false) + " " + Helpers.shotsText(stopwatch, false);
        return new NotificationCompat.Builder(context, "COUNTDOWN")
                .setProgress((int) (stopwatch.getExpectedDuration() / 1000000), (int) (stopwatch.elapsed / 1000000), false)
                .setContentTitle(title)
                .setContentText(time_fmt_short)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(time_fmt_short))
                .setContentIntent(createContentIntent())
                .setTicker(title)
                .setChannelId("ChannelID")
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setSmallIcon(R.drawable.ic_action_time)
                .setOngoing(true)
                .build();
    }

    /**
     * Sleeps 1000 ms until a pause has been recorded, then 200 ms. After a pause it waits exactly
     * until the next tick boundary when that is between 100 and 300 ms away.
     */
    public final void sleepUntilNextTick() throws InterruptedException {
        long millisToWait = 1000;
        if (!stopwatch.pauses.isEmpty()) {
            // poll more often once pauses have been recorded
            millisToWait = 200;
        }
        long nanosToNextTick;
        // A zero expectedInterval would divide by zero in the modulo below, so 1,000,000 is used
        // instead.
        if (stopwatch.expectedInterval == 0) {
            nanosToNextTick = 1000000L;
        } else {
            // For example, expectedInterval 1,000,000,000 and elapsed 2,750,000,000 leave
            // 250,000,000, which is 250 ms after the division.
            nanosToNextTick = stopwatch.expectedInterval - (stopwatch.elapsed % stopwatch.expectedInterval);
        }
        long timeToSleep = nanosToNextTick / 1000000L;
        // With no recorded pauses millisToWait is 1000, so this is false and the sleep is a full
        // second.
        if (millisToWait == 200 && timeToSleep > 0.5 * millisToWait && timeToSleep < 1.5 * millisToWait) {
            // if we are near the next tick, wait exactly for it
            timeToSleep = nanosToNextTick / 1000000L;
        } else {
            timeToSleep = millisToWait;
        }
        Thread.sleep(timeToSleep);
    }

    @Override
    public void onStopped() {
        // resetting the stopwatch will terminate the countdown loop
        stopwatch.reset();
    }

}
