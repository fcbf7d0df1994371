/*
 * Holds one quantity. value is the user's input and lastValue is the working copy that Calculator
 * derives and clears. fallbackValue keeps the last non-null value, and base and scale bound and
 * round it.
 */
package analytics.model;

import java.math.BigDecimal;

public class Setting {
    public Boolean calculated = false;
    public Boolean fixed;
    public BigDecimal base;
    public BigDecimal value;
    public BigDecimal lastValue;
    public BigDecimal fallbackValue;

    public SettingKind kind;
    public int scale;

    public Setting(Setting.SettingKind kind, Boolean fixed, int base, int scale) {
        this.base = BigDecimal.valueOf(base);
        this.scale = scale;
        this.fixed = fixed;
        setValue(BigDecimal.valueOf(0.0f));
        this.kind = kind;
    }

    /**
     * Drops any fraction, so a base of 2.75 gives 2.
     */
    public int getBaseInt() {
        return base.toBigInteger().intValue();
    }

    /**
     * Values at or below base are clamped: equal keeps base, lower becomes base/2 rounded up to
     * two decimals. For example, base 1 and 0.0 give 0.50. lastValue always follows value.
     */
    public void setValue(BigDecimal newValue) {
        if (newValue != null) {
            if (newValue.compareTo(base) <= 0) {
                if (newValue.compareTo(base) == 0) {
                    newValue = base;
                } else {
                    newValue = base.divide(new BigDecimal(2.0d), 2, BigDecimal.ROUND_UP);
                }
            }
            value = newValue;
            fallbackValue = value;
        } else {
            value = newValue;
        }
        lastValue = value;
    }

    /**
     * Compares references, so any newly computed BigDecimal counts as a change. A null clears
     * lastValue but leaves fallbackValue untouched.
     */
    public boolean updateLastValue(BigDecimal value) {
        if (lastValue != value) {
            lastValue = value;
            if (value != null) {
                fallbackValue = value;
            }
            return true;
        }
        return false;
    }

    public enum SettingKind {
        SHOOTING_INTERVAL, SHOOTING_TIME, NUMBER_OF_SHOTS, CLIP_FRAME_RATE, CLIP_TIME, SIZE_PER_SHOT, TOTAL_SIZE
    }
}
