/*
 * Runs the countdown screen and the CountdownWorker that drives it under Robolectric, with real
 * WorkManager scheduling. The flow starts from the calculator, whose saved preferences give a 1 s
 * interval and 3 shots. It follows the screen through start, pause, resume, overrun and stop,
 * checking the button labels, shot and time text, foreground notifications, vibration, analytics
 * lines and the final work state. Other tests run the worker by hand on its own thread. They show
 * how a reset, an interruption, or a pause after one ends doWork, and they check the sleep between
 * ticks and the progress bar's length. After each test the stopwatch is reset and WorkManager's
 * static instances are cleared.
 */
package com.renbebex.timelapsehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;
import androidx.work.impl.foreground.SystemForegroundService;
import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.FutureTask;

import analytics.model.Calculator;
import analytics.model.Stopwatch;

@RunWith(RobolectricTestRunner.class)
public class CountdownTest {
    Context app = RuntimeEnvironment.getApplication();
    CountdownActivity activity;
    Thread workerThread;

    @Before
    public void freshModel() {
        Calculator.instance = null;
        Stopwatch.instance = null;
    }

    @After
    public void resetWorkManager() throws Exception {
        // Resetting the shared stopwatch, then waiting a little more than one 1 s interval, lets a
        // worker still sleeping toward its next tick see the reset and return before the next
        // test.
        Stopwatch.getInstance().reset();
        Thread.sleep(1100);
        // WorkManager keeps its instance in static fields. Clearing both lets the next test start
        // with a fresh WorkManager instead of one tied to an earlier application.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 s in all. The looper is drained each round so UI
     * updates posted by the worker take effect, and a final assert fails if the condition never
     * held.
     */
    static void waitUntil(Condition condition) throws Exception {
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.holds());
    }

    /** Opens the countdown from the calculator's menu with an interval of 1 s and 3 shots. */
    void openFromCalculator() {
        // Preference keys are the setting kind plus "Value" or "Checked". The shooting time is
        // left unfixed and the shot count is fixed at 3, so with a 1 s interval the countdown
        // lasts 3 s.
        app.getSharedPreferences("TimeLapseHelperSettings", 0).edit().putBoolean("hideHelpOnStartup", true)
                .putFloat("SHOOTING_INTERVALValue", 1).putBoolean("SHOOTING_TIMEChecked", false)
                .putBoolean("NUMBER_OF_SHOTSChecked", true).putFloat("NUMBER_OF_SHOTSValue", 3).apply();
        CalculatorActivity calculator = Robolectric.setupActivity(CalculatorActivity.class);
        shadowOf(calculator).clickMenuItem(R.id.menu_countdown);
        // The menu item only starts an intent in Robolectric. The countdown activity is built from
        // that intent so it receives the same extras.
        Intent intent = shadowOf(calculator).getNextStartedActivity();
        activity = Robolectric.buildActivity(CountdownActivity.class, intent).setup().get();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    Notification foregroundNotification() {
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        // WorkManager starts its foreground service with the notification as an extra, so the
        // latest started service carries the latest foreground notification.
        return started.get(started.size() - 1).getParcelableExtra("KEY_NOTIFICATION");
    }

    WorkInfo.State workState() throws Exception {
        // Exactly one work item is expected under the worker's class name tag, and its state is
        // returned.
        List<WorkInfo> infos = WorkManagerImpl.getInstance(app).getWorkInfosByTag(CountdownWorker.class.getName()).get();
        assertEquals(1, infos.size());
        return infos.get(0).getState();
    }

    static boolean logged(String part) {
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(item -> item.msg.contains(part));
    }

    @Test
    public void countdownRunsPausesFinishesAndStops() throws Exception {
        openFromCalculator();
        Stopwatch stopwatch = Stopwatch.getInstance();
        assertEquals("0:00:00 of 0:00:03", text(R.id.countdown_time));
        assertEquals("0 of 3 shots", text(R.id.countdown_shots));
        assertEquals("Start", text(R.id.start_pause_resume_countdown));
        assertEquals(View.GONE, activity.findViewById(R.id.reset_countdown).getVisibility());

        click(R.id.start_pause_resume_countdown);
        // Start relabels the button Pause. The shot text is then awaited because the worker
        // updates it from its own thread.
        assertEquals("Pause", text(R.id.start_pause_resume_countdown));
        waitUntil(() -> text(R.id.countdown_shots).equals("1 of 3 shots"));
        assertEquals("0:00:01 of 0:00:03", text(R.id.countdown_time));
        assertTrue(logged("&ea=START"));
        Notification progress = foregroundNotification();
        assertEquals("Capturing TimeLapse...", progress.extras.getString(Notification.EXTRA_TITLE));
        // The notification text uses the short forms: time as elapsed/total and shots as
        // done/total.
        assertEquals("0:00:01/0:00:03 1/3", progress.extras.getString(Notification.EXTRA_TEXT));

        click(R.id.start_pause_resume_countdown);
        assertEquals("Resume", text(R.id.start_pause_resume_countdown));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reset_countdown).getVisibility());
        // While paused the elapsed time must not move. 600 ms without change shows that ticks have
        // stopped.
        long pausedAt = stopwatch.elapsed;
        Thread.sleep(600);
        assertEquals(pausedAt, stopwatch.elapsed);
        click(R.id.start_pause_resume_countdown);
        assertEquals("Pause", text(R.id.start_pause_resume_countdown));

        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        // A 500 ms vibration marks the end of the planned time. From then on the stopwatch is
        // RUNNING_OVER, the button reads Stop, and the notification switches to the done title.
        waitUntil(() -> shadowOf(vibrator).getMilliseconds() == 500);
        assertEquals(Stopwatch.State.RUNNING_OVER, stopwatch.state);
        assertEquals("Stop", text(R.id.start_pause_resume_countdown));
        waitUntil(() -> "TimeLapse capturing done!".equals(
                foregroundNotification().extras.getString(Notification.EXTRA_TITLE)));

        click(R.id.start_pause_resume_countdown);
        assertEquals("Reset", text(R.id.start_pause_resume_countdown));
        waitUntil(() -> logged("&ea=FINISH"));
        // The FINISH hit carries the elapsed time in whole seconds, from integer division of the
        // nanoseconds.
        assertTrue(logged("&ev=" + stopwatch.elapsed / 1000000000L));
        assertEquals(WorkInfo.State.SUCCEEDED, workState());
    }

    @Test
    public void notificationReopensCountdownAndResetCancelsAll() throws Exception {
        openFromCalculator();
        click(R.id.start_pause_resume_countdown);
        waitUntil(() -> text(R.id.countdown_shots).equals("1 of 3 shots"));
        click(R.id.start_pause_resume_countdown);
        // Tapping the notification opens a new countdown activity. It shows the paused state
        // because it reads the same Stopwatch singleton.
        Intent tap = shadowOf(foregroundNotification().contentIntent).getSavedIntent();
        activity = Robolectric.buildActivity(CountdownActivity.class, tap).setup().get();
        assertEquals("1 of 3 shots", text(R.id.countdown_shots));
        assertEquals("Resume", text(R.id.start_pause_resume_countdown));

        // WorkManager's foreground service posts notification 1
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The foreground service is created by hand from the first start intent, so the
        // notification it posts under id 1 can be checked and then seen removed by reset.
        Robolectric.buildService(SystemForegroundService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().get(0)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(manager).getNotification(1));

        click(R.id.reset_countdown);
        assertEquals("Start", text(R.id.start_pause_resume_countdown));
        assertNull(shadowOf(manager).getNotification(1));
        // Reset cancels the work, removes notification 1, and puts the stopwatch back to its
        // initial values with the state NOT_STARTED.
        waitUntil(() -> workState() == WorkInfo.State.CANCELLED);
        Stopwatch stopwatch = Stopwatch.getInstance();
        assertEquals(0, stopwatch.elapsed);
        assertEquals(3, stopwatch.expectedCount);
        assertEquals(Stopwatch.State.NOT_STARTED, stopwatch.state);
    }

    CountdownWorker newWorker() {
        // Builds a worker outside WorkManager. The executor Runnable::run runs tasks on the
        // calling thread, and the lambda supplied for the last parameter returns null.
        return new CountdownWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, (c, id, info) -> null));
    }

    /** A worker run by hand on a running stopwatch with a 1 s interval and 3 shots. */
    FutureTask<ListenableWorker.Result> runWorker(Stopwatch stopwatch) {
        stopwatch.initialInterval = 1000000000L;
        stopwatch.initialCount = 3;
        stopwatch.reset();
        // lastTick is set to now before the state becomes RUNNING, so the worker's first tick does
        // not count time from before the test.
        stopwatch.lastTick = System.nanoTime();
        stopwatch.state = Stopwatch.State.RUNNING;
        // The worker is given a live countdown activity through the static field.
        CountdownActivity.activity = Robolectric.setupActivity(CountdownActivity.class);
        // Running doWork on its own thread inside a FutureTask lets the test interrupt that thread
        // and then block on get for the result.
        FutureTask<ListenableWorker.Result> work = new FutureTask<>(newWorker()::doWork);
        workerThread = new Thread(work);
        workerThread.start();
        return work;
    }

    @Test
    public void resetEndsWorkerWithoutFinish() throws Exception {
        Stopwatch stopwatch = Stopwatch.getInstance();
        FutureTask<ListenableWorker.Result> work = runWorker(stopwatch);
        Thread.sleep(300);
        stopwatch.reset();
        // A reset while the worker runs ends it with success and no FINISH hit.
        assertEquals(ListenableWorker.Result.success(), work.get());
        assertFalse(logged("&ea=FINISH"));
    }

    @Test
    public void interruptedCountdownFailsAfterItsStop() throws Exception {
        Stopwatch stopwatch = Stopwatch.getInstance();
        // a pause, and then a reset, after the interruption end it the same way
        for (Runnable end : new Runnable[]{stopwatch::pause, stopwatch::reset}) {
            // Logs are cleared each round so the START and FINISH checks see only the hits from
            // that round.
            ShadowLog.clear();
            FutureTask<ListenableWorker.Result> work = runWorker(stopwatch);
            Thread.sleep(300);
            workerThread.interrupt();
            Thread.sleep(300);
            end.run();
            // After an interruption, whether the stopwatch is then paused or reset, the worker
            // logs START and FINISH and returns failure.
            assertEquals(ListenableWorker.Result.failure(), work.get());
            assertTrue(logged("&ea=START") && logged("&ea=FINISH"));
        }
    }

    @Test
    public void sleepUntilNextTickPollsFasterAfterPauses() throws Exception {
        CountdownWorker worker = newWorker();
        worker.stopwatch.expectedInterval = 1000000000L;
        // 0.75 s into a 1 s interval, with no pauses, the sleep lasts at least a full interval.
        worker.stopwatch.elapsed = 750000000L;
        long start = System.nanoTime();
        worker.sleepUntilNextTick();
        assertTrue(System.nanoTime() - start >= 1000000000L);
        // Once pauses holds an entry, the sleep lasts at least the 0.25 s left in the interval but
        // less than a full interval.
        worker.stopwatch.pauses.add(0L);
        start = System.nanoTime();
        worker.sleepUntilNextTick();
        long slept = System.nanoTime() - start;
        assertTrue(slept >= 250000000L && slept < 1000000000L);
        // 1440 shots 5 s apart: the bar's length in milliseconds
        worker.stopwatch.expectedInterval = 5000000000L;
        // 1440 shots at 5 s each is 7200 s, so the progress maximum is 7,200,000 ms.
        worker.stopwatch.expectedCount = 1440;
        assertEquals(7200000, worker.createProgressNotification().extras.getInt(Notification.EXTRA_PROGRESS_MAX));
    }
}
