/*
 * Checks the calculator that solves linked time-lapse settings, along with three helpers it relies
 * on: the lower bound kept by Setting.setValue, the unit multipliers and divisors in Settings, and
 * dispatch by event type on EventBus. Each calculator test fixes or unfixes settings and then
 * calls recalculate. It then reads the solved lastValue and calculated flags, or the WARNING
 * events raised for a group that has too many or too few given values. The model classes run under
 * Robolectric, and Settings is built on a real Activity.
 */
package analytics.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import analytics.events.Event;
import analytics.events.EventBus;
import analytics.events.Listener;
import analytics.events.SettingChangeEvent;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    /**
     * JUnit makes a new test instance for each method, so every test starts from the calculator's
     * default settings.
     */
    Calculator calculator = new Calculator();

    /**
     * Marks the setting as a given input before storing its value, so the next recalculate reads
     * it instead of solving it.
     */
    void fix(Setting setting, double value) {
        setting.fixed = true;
        setting.setValue(BigDecimal.valueOf(value));
    }

    static void assertValue(double expected, Setting setting) {
        // compareTo ignores scale, where equals does not, so a stored 60.00 still matches an
        // expected 60. BigDecimal.valueOf goes through Double.toString, so 33.34 is compared as
        // exactly 33.34.
        assertEquals(0, BigDecimal.valueOf(expected).compareTo(setting.lastValue));
    }

    @Test
    public void solvesLaterGroupsFirstThenEarlierOnesOnTheNextPass() {
        // interval 0.5 s and shooting time 30 s give 60 shots in the third group; the first two use
        // them on the next pass
        calculator.recalculate();
        assertValue(60, calculator.numberOfShots);
        assertValue(120, calculator.clipTime);
        assertValue(30, calculator.totalSize);
    }

    @Test
    public void solvesEachGroupMemberFromTheOtherTwo() {
        // The frame rate and the shooting time are left free, and the shot count and clip time
        // become givens. With the default 0.5 s interval, the shooting time is 100 × 0.5 = 50.
        calculator.clipFrameRate.fixed = false;
        fix(calculator.numberOfShots, 100);
        fix(calculator.clipTime, 3);
        calculator.shootingTime.fixed = false;
        calculator.recalculate();
        // 100 × scale 100 / 3 rounds up to 3333.34, then / 100 to 33.34
        assertValue(33.34, calculator.clipFrameRate);
        assertValue(50, calculator.shootingTime);

        // The clip time is unfixed before the frame rate is fixed, so neither group ends up with
        // all three members fixed. Shots are 60 / 0.5 = 120, and the clip time is 120 / 25 = 4.8.
        calculator.clipTime.fixed = false;
        fix(calculator.clipFrameRate, 25);
        calculator.numberOfShots.fixed = false;
        fix(calculator.shootingTime, 60);
        calculator.recalculate();
        assertValue(120, calculator.numberOfShots);
        assertValue(4.8, calculator.clipTime);
    }

    @Test
    public void locksOverDeterminedGroupAndUnlocksWithWarnings() {
        List<Setting.SettingKind> warnings = new ArrayList<>();
        // Records the setting kind carried by each WARNING event. The cast holds because the
        // calculator sends SettingChangeEvent instances.
        calculator.addListener(Event.EventType.WARNING, e -> warnings.add(((SettingChangeEvent) e).setting));
        // Fixing the shot count as well leaves every member of the shooting group given. The test
        // expects two of them flagged as calculated and a warning naming the interval, while the
        // clip group stays untouched.
        calculator.numberOfShots.fixed = true;
        calculator.recalculate();
        assertTrue(calculator.shootingTime.calculated && calculator.numberOfShots.calculated);
        assertTrue(warnings.contains(Setting.SettingKind.SHOOTING_INTERVAL));
        assertFalse(calculator.clipTime.calculated);

        warnings.clear();
        // Freeing the shooting time clears the lock on the interval and the shot count. A warning
        // now names the shot count, and updating is false again once recalculate returns.
        calculator.shootingTime.fixed = false;
        calculator.recalculate();
        assertFalse(calculator.shootingInterval.calculated || calculator.numberOfShots.calculated);
        assertTrue(warnings.contains(Setting.SettingKind.NUMBER_OF_SHOTS));
        assertFalse(calculator.updating);

        // shooting time, clip and sizes fixed with shots and interval solved: the time is flagged
        calculator.numberOfShots.fixed = calculator.shootingInterval.fixed = false;
        calculator.shootingTime.fixed = calculator.clipTime.fixed = calculator.totalSize.fixed = true;
        calculator.recalculate();
        assertTrue(calculator.shootingTime.calculated && !calculator.shootingInterval.calculated);
    }

    @Test
    public void unsolvableSettingIsLockedAndCleared() {
        // With the interval unfixed, the test expects no value for the shot count. Both it and the
        // total size, which depends on it, are flagged as calculated.
        calculator.shootingInterval.fixed = false;
        calculator.recalculate();
        assertNull(calculator.numberOfShots.lastValue);
        assertTrue(calculator.numberOfShots.calculated && calculator.totalSize.calculated);
    }

    @Test
    public void setValueKeepsItsLowerBound() {
        // The constructor numbers are used as given. The test expects 90 to be stored unchanged
        // and 59 to be replaced by 30. A null clears lastValue, but fallbackValue still holds 30.
        Setting setting = new Setting(Setting.SettingKind.SHOOTING_TIME, true, 60, 10);
        setting.setValue(BigDecimal.valueOf(90));
        assertValue(90, setting);
        setting.setValue(BigDecimal.valueOf(59));
        assertValue(30, setting);
        setting.setValue(null);
        assertNull(setting.lastValue);
        assertEquals(0, BigDecimal.valueOf(30).compareTo(setting.fallbackValue));
    }

    @Test
    public void unitWordsGiveMultipliersAndDivisors() {
        // Settings needs an Android Context, so a bare Activity is built for it.
        Settings settings = new Settings(Robolectric.buildActivity(Activity.class).get());
        // Byte multipliers are decimal, not binary: 1 KB is 1000 bytes and 1 GB is 10^9 bytes.
        assertEquals(1000, settings.multiplierFor("kilobytes"));
        assertEquals(1000000, settings.multiplierFor("megabytes"));
        assertEquals(1000000000, settings.multiplierFor("gigabytes"));
        assertEquals(1, settings.divisorFor("seconds"));
        assertEquals(60, settings.divisorFor("minutes"));
        assertEquals(3600, settings.divisorFor("hours"));
    }

    @Test
    public void eventBusAddsRemovesAndDispatchesByType() {
        EventBus bus = new EventBus();
        List<String> calls = new ArrayList<>();
        Listener first = e -> calls.add("first");
        bus.addListener(Event.EventType.CHANGE, first);
        // Registering the same listener twice keeps both copies, so one CHANGE dispatch calls it
        // twice.
        bus.addListener(Event.EventType.CHANGE, first);
        // This listener adds a new listener each time it runs. The new one is not called in the
        // dispatch that added it, only in later ones.
        bus.addListener(Event.EventType.CHANGE, e -> bus.addListener(Event.EventType.CHANGE, x -> calls.add("late")));
        // An event of an unregistered type and a null event both reach no listener.
        bus.dispatch(new SettingChangeEvent(Setting.SettingKind.CLIP_TIME, Event.EventType.WARNING));
        bus.dispatch(null);
        assertTrue(calls.isEmpty());
        bus.dispatch(new SettingChangeEvent(Setting.SettingKind.CLIP_TIME, Event.EventType.CHANGE));
        assertEquals(List.of("first", "first"), calls);
        bus.removeListener(Event.EventType.CHANGE, first);
        // After two removals neither copy of first fires. On the last dispatch only the listener
        // added during the previous dispatch writes "late", and the one added now stays silent.
        bus.removeListener(Event.EventType.CHANGE, first);
        calls.clear();
        bus.dispatch(new SettingChangeEvent(Setting.SettingKind.CLIP_TIME, Event.EventType.CHANGE));
        assertEquals(List.of("late"), calls);
    }
}
