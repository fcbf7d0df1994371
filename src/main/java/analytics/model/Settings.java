/*
 * Holds the preferences file together with the shared Calculator and Stopwatch. The constructor
 * opens a private preferences file and reuses or creates both singletons. save writes each
 * setting's fixed flag and value, plus the run count and reminder flag. Dialogs and disableAds
 * reach this object through the static current field, so it must be assigned before they run.
 */
package analytics.model;

import android.app.Activity;
import android.content.SharedPreferences;

import java.math.BigDecimal;

import analytics.Analytics;

public class Settings {
    public static Settings current;
    /**
     * Needs current to be assigned. The tracking call uses the last activity Analytics stored and
     * sends nothing if that is null.
     */
    public static void disableAds(){
        current.preferences.edit().putBoolean("adsEnabled", false).apply();
        Analytics.trackSimpleEvent(Analytics.Category.UI_ACTION, Analytics.Action.DISABLE_ADS);
    }

    public Calculator calculator;
    public Stopwatch timer;
    public SharedPreferences preferences;
    public final Activity activity;
    public int runCount;
    public boolean reminderDismissed;

    public Settings(Activity activity) {
        this.activity = activity;
        preferences = activity.getSharedPreferences("TimeLapseHelperSettings", Activity.MODE_PRIVATE);
        if(Calculator.instance == null){
            Calculator.instance = new Calculator();
        }
        calculator = Calculator.instance;
        timer = Stopwatch.getInstance();
    }

    public boolean areAdsEnabled(){
        // Ads count as enabled until the flag has been written false.
        return preferences.getBoolean("adsEnabled", true);
    }

    /**
     * Saves the user settings to SharedPreferences.
     */
    public void save() {
        // Create Editor instance for SharedPreferences
        SharedPreferences.Editor editor = preferences.edit();
        for (Setting setting : calculator.settingsByKind.values()) {
            boolean fixed = setting.fixed;
            BigDecimal value = setting.value;
            // Keys join the enum name and a suffix, for example "CLIP_TIMEChecked". Values are
            // stored as float, losing BigDecimal precision, and a null value leaves any earlier
            // stored value in place.
            editor.putBoolean(setting.kind + "Checked", fixed);
            if (value != null) {
                editor.putFloat(setting.kind + "Value", value.floatValue());
            }
        }
        editor.putInt("run_count", runCount);
        editor.putBoolean("reminder_dismissed", reminderDismissed);
        // Save settings to SharedPreferences
        editor.apply();
    }

    public final int multiplierFor(String label) {
        // Only the first character matters and matching is case-sensitive. An empty label throws
        // StringIndexOutOfBoundsException.
        switch (label.charAt(0)) {
            case 'm':
                return 1000000;
            case 'g':
                return 1000000000;
            default:
                return 1000;
        }
    }

    public final int divisorFor(String label) {
        // For example "hours" gives 3600. Here 'm' yields 60, whereas multiplierFor maps 'm' to
        // 1000000.
        switch (label.charAt(0)) {
            case 'm':
                return 60;
            case 'h':
                return 3600;
            default:
                return 1;
        }
    }
}
