/*
 * A singleton timer that publishes a ChangeEvent on its bus after every reset, pause and tick.
 * tick accumulates System.nanoTime differences into elapsed and switches to RUNNING_OVER once the
 * total duration is reached. Progress and interval counts are derived from elapsed against the
 * expected interval and count, which reset restores from the initial values.
 */
package analytics.model;

import analytics.events.ChangeEvent;
import analytics.events.EventBus;

import java.util.concurrent.CopyOnWriteArrayList;

public class Stopwatch extends EventBus {

    public static Stopwatch instance;

    public enum State {
        NOT_STARTED, RUNNING, PAUSED, RUNNING_OVER, STOPPED
    }

    public long expectedInterval;
    public long expectedCount;
    public long expectedClipTime;
    public long elapsed;
    public long initialInterval;
    public int initialCount;
    public long initialClipTime;
    public long lastTick;
    public State state = State.NOT_STARTED;
    /** The elapsed time at each pause of a running stopwatch. */
    public final CopyOnWriteArrayList<Long> pauses = new CopyOnWriteArrayList<>();

    /**
     * Leaves pauses and lastTick as they were.
     */
    public void reset() {
        elapsed = 0;
        state = State.NOT_STARTED;
        expectedInterval = initialInterval;
        expectedCount = initialCount;
        expectedClipTime = initialClipTime;
        dispatch(new ChangeEvent());
    }

    /**
     * Lazily creates the single instance on first call.
     */
    public static Stopwatch getInstance() {
        if (instance == null) {
            instance = new Stopwatch();
        }
        return instance;
    }

    /**
     * For example, elapsed 250 with interval 100 and count 5 gives 0.5. There is no fallback to
     * the initial values here, unlike getTotalDuration.
     */
    public float getProgress() {
        long expected = getExpectedDuration();
        if (expected == 0) {
            return 0;
        }
        return ((float) elapsed) / ((float) expected);
    }

    public long getCompletedIntervals() {
        if (expectedInterval == 0) {
            return 0;
        }
        // Integer division counts only whole intervals: 250 / 100 gives 2.
        return elapsed / expectedInterval;
    }

    // Falls back to the initial values when the expected duration is zero
    public long getTotalDuration() {
        // For example, with zero expected values, initialInterval 100 and initialCount 5 give 500.
        long full = expectedInterval * expectedCount;
        return full != 0 ? full : initialInterval * initialCount;
    }

    public boolean isFinished() {
        // Uses the total duration, including its fallback to initial values.
        return elapsed >= getTotalDuration();
    }

    public long getExpectedDuration() {
        return expectedInterval * expectedCount;
    }

    public void pause() {
        // Only a running stopwatch records a pause; any other state, including PAUSED, becomes
        // STOPPED.
        if (state == State.RUNNING) {
            pauses.add(elapsed);
        }
        state = state == State.RUNNING ? State.PAUSED : State.STOPPED;
        dispatch(new ChangeEvent());
    }

    /**
     * Expects lastTick to hold a recent System.nanoTime reading, otherwise the first delta is
     * meaningless. The current state is not consulted.
     */
    public void tick() {
        long now = System.nanoTime();
        elapsed += now - lastTick;
        lastTick = now;

        if (this.isFinished()) {
            this.state = State.RUNNING_OVER;
        }
        dispatch(new ChangeEvent());
    }
}
