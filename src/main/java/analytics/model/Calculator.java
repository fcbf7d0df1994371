/*
 * Holds seven settings and derives the missing ones from three groups, where the first setting
 * equals the product of the other two. recalculate clears every non-fixed value and lets fixed
 * values propagate through the groups over several passes. It then marks settings locked by rules
 * comparing fixed flags, using Setting.calculated as the lock flag. Lock changes dispatch WARNING
 * events and derived values dispatch CHANGE through the inherited bus.
 */
package analytics.model;

import analytics.events.Event;
import analytics.events.EventBus;
import analytics.events.SettingChangeEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Solves the settings from one another in groups of three,
 * where the first value is the product of the other two.
 */
public class Calculator extends EventBus {
    /**
     * Shared instance; Settings creates it the first time one is needed and reuses it afterwards.
     */
    public static Calculator instance;

    /**
     * Holds all seven SettingKind values, filled in the constructor, so lookups with any kind find
     * a setting.
     */
    public HashMap<Setting.SettingKind, Setting> settingsByKind;

    /**
     * Arguments are kind, fixed flag, base and scale; only interval, shooting time, frame rate and
     * size per shot start fixed.
     */
    public Setting shootingInterval = new Setting(Setting.SettingKind.SHOOTING_INTERVAL, true, 1, 10);
    public Setting shootingTime = new Setting(Setting.SettingKind.SHOOTING_TIME, true, 60, 10);
    public Setting numberOfShots = new Setting(Setting.SettingKind.NUMBER_OF_SHOTS, false, 1, 1);
    public Setting clipFrameRate = new Setting(Setting.SettingKind.CLIP_FRAME_RATE, true, 1, 100);
    public Setting clipTime = new Setting(Setting.SettingKind.CLIP_TIME, false, 1, 10);
    public Setting sizePerShot = new Setting(Setting.SettingKind.SIZE_PER_SHOT, true, 1, 1);
    public Setting totalSize = new Setting(Setting.SettingKind.TOTAL_SIZE, false, 1, 1);

    /**
     * Each inner list holds exactly three settings, built by addGroup.
     */
    public ArrayList<ArrayList<Setting>> groups;
    /**
     * True for the whole of recalculate, including while its own events are dispatched.
     */
    public boolean updating = false;

    public void recalculate() {
        updating = true;
        HashSet<Setting> changed = new HashSet<>();

        //Uncalculate all calculated values and clear the non-fixed ones
        for (Setting setting : settingsByKind.values()) {
            // Relies on calculated being non-null on entry; the final loop turns every leftover
            // null back into false.
            if (setting.calculated) {
                setting.calculated = null;
            }

            // Clearing non-fixed values means only fixed settings seed the derivation.
            if (!setting.fixed) {
                setting.updateLastValue(null);
            }
        }

        // Repeated passes let a value derived in a later group feed an earlier one. For example,
        // shootingTime 3600 and shootingInterval 10 give numberOfShots 360 in the third group of
        // pass one. Only pass two can then use it with clipFrameRate 24 to reach clipTime 15.00.
        int runs = 3;

        for (int i = 0; i < runs; i++) {
            for (ArrayList<Setting> group : groups) {
                Setting first = group.get(0);
                Setting second = group.get(1);
                Setting third = group.get(2);

                // Values are read once per group visit, so a value derived here is not reused
                // within this visit.
                BigDecimal firstValue = first.lastValue;
                BigDecimal secondValue = second.lastValue;
                BigDecimal thirdValue = third.lastValue;

                if (firstValue == null && secondValue != null && thirdValue != null) {
                    if (first.updateLastValue(secondValue.multiply(thirdValue))) {
                        changed.add(first);
                    }
                }
                if (secondValue == null && firstValue != null && thirdValue != null) {
                    BigDecimal scale = BigDecimal.valueOf(second.scale);
                    // The value is scaled up, divided and rounded up to two decimals, then scaled
                    // back down. For example, clipTime with scale 10 is 360×10/24 = 150.00, then
                    // 150.00/10 = 15.00.
                    if (second.updateLastValue(firstValue.multiply(scale).divide(thirdValue, 2, RoundingMode.UP).divide(scale, 2, RoundingMode.UP))) {
                        changed.add(second);
                    }
                }
                if (thirdValue == null && firstValue != null && secondValue != null) {
                    BigDecimal scale = BigDecimal.valueOf(third.scale);
                    if (third.updateLastValue(firstValue.multiply(scale).divide(secondValue, 2, RoundingMode.UP).divide(scale, 2, RoundingMode.UP))) {
                        changed.add(third);
                    }
                }
                // A group whose three settings share one fixed flag, all fixed or none fixed, is
                // locked entirely.
                if (first.fixed == second.fixed && second.fixed == third.fixed) {
                    setLocked(first, true);
                    setLocked(second, true);
                    setLocked(third, true);
                }
            }
        }

        // Any setting the passes could not give a value is locked.
        for (Setting s : settingsByKind.values()) {
            if (s.lastValue == null) {
                setLocked(s, true);
            }
        }

        // Cross-group rules compare fixed flags across the shared settings and lock every member
        // when they all agree.
        if (shootingInterval.fixed == shootingTime.fixed) {
            if (shootingTime.fixed == clipFrameRate.fixed && clipFrameRate.fixed == clipTime.fixed) {
                setLocked(shootingInterval, true);
                setLocked(shootingTime, true);
                setLocked(clipFrameRate, true);
                setLocked(clipTime, true);
            }
        }

        if (shootingTime.fixed == clipFrameRate.fixed) {
            if (clipFrameRate.fixed == clipTime.fixed) {
                if (clipTime.fixed == sizePerShot.fixed && sizePerShot.fixed == totalSize.fixed) {
                    setLocked(shootingTime, true);
                    setLocked(clipFrameRate, true);
                    setLocked(clipTime, true);
                    setLocked(sizePerShot, true);
                    setLocked(totalSize, true);
                }
            }
        }

        if (sizePerShot.fixed == totalSize.fixed) {
            setLocked(sizePerShot, true);
            setLocked(totalSize, true);
        }


        // CHANGE events follow all lock warnings, once per derived setting, because the set
        // removes duplicates.
        for (Setting updated : changed) {
            fireChange(updated.kind, Event.EventType.CHANGE);
        }
        //Unlock settings that were not locked in this pass
        for (Setting setting : settingsByKind.values()) {
            // Only settings nulled at the start and not locked again are reset, each firing a
            // WARNING; settings already false stay silent.
            if (setting.calculated == null) {
                setLocked(setting, false);
            }
        }

        updating = false;
    }

    /**
     * Changes base and scale only, without touching the value or recalculating. The assert is
     * checked only when assertions are enabled.
     */
    public void setIntSetting(Setting.SettingKind kind, int value, int scale) {
        Setting s = settingsByKind.get(kind);
        assert s != null;
        s.base = BigDecimal.valueOf(value);
        settingsByKind.get(kind).scale = scale;
        fireChange(kind, Event.EventType.UNIT_CHANGE);
    }

    /**
     * Goes through setValue so the base clamp applies. No event fires and nothing is recalculated.
     */
    public void setFloatSetting(Setting.SettingKind k, float value) {
        settingsByKind.get(k).setValue(BigDecimal.valueOf(value));
    }

    public final void fireChange(Setting.SettingKind k, Event.EventType type) {
        dispatch(new SettingChangeEvent(k, type));
    }

    public final void setLocked(Setting s, boolean locked) {
        Boolean value = locked;
        // The calculated field is a boxed Boolean; boxing true or false yields the shared Boolean
        // constants, so this compares by value, and a null calculated always differs. A WARNING
        // fires only on an actual change.
        if (s.calculated != value) {
            s.calculated = value;
            fireChange(s.kind, Event.EventType.WARNING);
        }
    }

    public Calculator() {
        settingsByKind = new HashMap<>();
        settingsByKind.put(Setting.SettingKind.SHOOTING_INTERVAL, shootingInterval);
        settingsByKind.put(Setting.SettingKind.SHOOTING_TIME, shootingTime);
        settingsByKind.put(Setting.SettingKind.NUMBER_OF_SHOTS, numberOfShots);
        settingsByKind.put(Setting.SettingKind.CLIP_FRAME_RATE, clipFrameRate);
        settingsByKind.put(Setting.SettingKind.CLIP_TIME, clipTime);
        settingsByKind.put(Setting.SettingKind.SIZE_PER_SHOT, sizePerShot);
        settingsByKind.put(Setting.SettingKind.TOTAL_SIZE, totalSize);

        groups = new ArrayList<>();

        // Group order sets the order values propagate within one pass of recalculate.
        addGroup(numberOfShots, clipFrameRate, clipTime);
        addGroup(totalSize, sizePerShot, numberOfShots);
        addGroup(shootingTime, shootingInterval, numberOfShots);
    }

    public Setting getSetting(Setting.SettingKind k) {
        return settingsByKind.get(k);
    }

    /**
     * The first argument is the product of the other two.
     */
    public final void addGroup(Setting first, Setting second, Setting third) {
        ArrayList<Setting> part = new ArrayList<>();
        part.add(first);
        part.add(second);
        part.add(third);
        groups.add(part);
    }
}
