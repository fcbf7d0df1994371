/*
 * Drives Stopwatch without real waiting. runFor loads the initial interval, count and clip time,
 * resets so these become the expected values, and marks the stopwatch RUNNING. It then backdates
 * lastTick so that one tick adds the chosen span to the elapsed time. The tests check shot
 * counting, progress, state changes on pause and overrun, reset with its CHANGE events, a
 * stopwatch with no values, and the text built by Helpers.
 */
package analytics.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import analytics.events.Event;
import c.x.Helpers;

public class StopwatchTest {
    Stopwatch stopwatch = new Stopwatch();

    /** An interval of 1 s, 3 shots and a clip of 12 s, running since nanos ago. */
    void runFor(long nanos) {
        stopwatch.initialInterval = 1000000000L;
        stopwatch.initialCount = 3;
        stopwatch.initialClipTime = 12;
        // reset must come before the state and lastTick are set, because it copies the initial
        // values into the expected ones and returns the state to NOT_STARTED.
        stopwatch.reset();
        stopwatch.state = Stopwatch.State.RUNNING;
        // Backdating lastTick by nanos makes the next tick count that much time as elapsed.
        stopwatch.lastTick = System.nanoTime() - nanos;
        stopwatch.tick();
    }

    @Test
    public void tickCountsElapsedAndFinishes() {
        runFor(2500000000L);
        assertEquals(Stopwatch.State.RUNNING, stopwatch.state);
        // With 2.5 s elapsed and a 1 s interval, two intervals are complete and progress is 2.5 /
        // 3 ≈ 0.83.
        assertEquals(2, stopwatch.getCompletedIntervals());
        assertEquals(2.5f / 3, stopwatch.getProgress(), 0.01f);
        assertFalse(stopwatch.isFinished());
        // Another 0.6 s brings the elapsed time to 3.1 s, past the 3 s total (3 × 1 s). The state
        // becomes RUNNING_OVER and progress goes above 1.
        stopwatch.lastTick -= 600000000L;
        stopwatch.tick();
        assertEquals(Stopwatch.State.RUNNING_OVER, stopwatch.state);
        assertTrue(stopwatch.getProgress() > 1);
    }

    @Test
    public void pauseFromEachState() {
        runFor(1000000000L);
        stopwatch.pause();
        assertEquals(Stopwatch.State.PAUSED, stopwatch.state);
        // Pausing a running stopwatch records the elapsed time at that moment in pauses.
        assertEquals(List.of(stopwatch.elapsed), stopwatch.pauses);
        stopwatch.pause();
        assertEquals(Stopwatch.State.STOPPED, stopwatch.state);
        // A second pause from PAUSED, or a pause from RUNNING_OVER, moves to STOPPED and adds no
        // entry to pauses.
        stopwatch.state = Stopwatch.State.RUNNING_OVER;
        stopwatch.pause();
        assertEquals(Stopwatch.State.STOPPED, stopwatch.state);
        assertEquals(1, stopwatch.pauses.size());
    }

    @Test
    public void resetRestoresInitialValuesAndTellsListeners() {
        List<Event> events = new ArrayList<>();
        stopwatch.addListener(Event.EventType.CHANGE, events::add);
        runFor(5000000000L);
        stopwatch.reset();
        assertEquals(0, stopwatch.elapsed);
        assertEquals(Stopwatch.State.NOT_STARTED, stopwatch.state);
        assertEquals(1000000000L, stopwatch.expectedInterval);
        assertEquals(3, stopwatch.expectedCount);
        assertEquals(12, stopwatch.expectedClipTime);
        // The listener is registered before runFor, so it counts the CHANGE events from runFor as
        // well as those from the later reset: three in all.
        assertEquals(3, events.size());
    }

    @Test
    public void emptyStopwatchFallsBackAndCountsAsFinished() {
        // With no interval or count set, the stopwatch counts as finished, and progress and
        // completed intervals come out as 0.
        assertTrue(stopwatch.isFinished());
        assertEquals(0, stopwatch.getProgress(), 0);
        assertEquals(0, stopwatch.getCompletedIntervals());
        stopwatch.initialInterval = 100;
        stopwatch.initialCount = 5;
        // The total duration is the interval times the count: 100 × 5 = 500.
        assertEquals(500, stopwatch.getTotalDuration());
    }

    @Test
    public void timeAndShotTexts() {
        runFor(2500000000L);
        // Elapsed time is truncated to whole seconds, so 2.5 s shows as 0:00:02 against a total of
        // 0:00:03. The long form swaps the slash for "of".
        assertEquals("0:00:02/0:00:03", Helpers.timeText(stopwatch, false));
        assertEquals("0:00:02 of 0:00:03", Helpers.timeText(stopwatch, true));
        assertEquals("2/3", Helpers.shotsText(stopwatch, false));
        assertEquals("2 of 3 shots", Helpers.shotsText(stopwatch, true));
        // 3725 s is 1 h 2 min 5 s, so the elapsed part shows 1:02:05 while the total stays at 3 s.
        stopwatch.elapsed = 3725000000000L;
        assertEquals("1:02:05/0:00:03", Helpers.timeText(stopwatch, false));
    }
}
