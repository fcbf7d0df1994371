/*
 * Runs the calculator screen. onCreate builds a fresh shared Settings, restores each setting's
 * fixed flag and saved value, counts the run, turns ads off after a recorded purchase, and wires
 * the view and the unit labels before recalculating and showing every row. Each view callback
 * changes one setting and recalculates. The buttons also redraw all rows, while typed text only
 * refreshes the banner. Values are saved on pause, and the view's listeners are taken off the
 * calculator on destroy.
 */
package com.renbebex.timelapsehelper;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.math.BigDecimal;

import analytics.Analytics;
import analytics.dialogs.AboutDialog;
import analytics.dialogs.HelpDialog;
import analytics.dialogs.RemoveAdsDialog;
import analytics.events.Event;
import analytics.model.Calculator;
import analytics.model.Setting;
import analytics.model.Setting.SettingKind;
import analytics.model.Settings;
import billing.Billing;
import com.renbebex.timelapsehelper.views.CalculatorView;

/**
 * The calculator screen, the app's launcher activity: loads the saved settings, passes the view's
 * edits to the shared Calculator and opens the dialogs and the countdown from its menu.
 */
public class CalculatorActivity extends FragmentActivity implements CalculatorView.ViewListener {

    /**
     * The last created calculator screen, which RemoveAdsDialog buys through.
     */
    public static CalculatorActivity instance;

    public Calculator calculator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // A new Settings replaces the shared one on every create, so calculator must come from
        // this new object and not from an earlier screen.
        Settings.current = new Settings(this);
        calculator = Settings.current.calculator;

        // load what Settings.save writes
        SharedPreferences preferences = Settings.current.preferences;
        for (Setting setting : calculator.settingsByKind.values()) {
            // For a kind whose string form is X, the keys are XChecked and XValue; if no flag was
            // saved, the current fixed state is kept.
            setting.fixed = preferences.getBoolean(setting.kind + "Checked", setting.fixed);
            // Checking contains first leaves a setting that was never saved alone, instead of
            // forcing 0 into the calculator.
            if (preferences.contains(setting.kind + "Value")) {
                calculator.setFloatSetting(setting.kind, preferences.getFloat(setting.kind + "Value", 0));
            }
        }
        // The stored count plus one: a stored 4 makes this run 5, which the reminder check at the
        // end uses.
        Settings.current.runCount = preferences.getInt("run_count", 0) + 1;
        Settings.current.reminderDismissed = preferences.getBoolean("reminder_dismissed", false);
        Analytics.trackEvent(this, Analytics.Category.BG_ACTION, Analytics.Action.RUNCOUNT, null,
                (long) Settings.current.runCount);

        Analytics.trackEvent(this, Analytics.Category.BG_ACTION, Analytics.Action.CHECK_FOR_PURCHASES, null, null);
        // A purchase that Billing already records turns ads off here, before the layout is set and
        // showAds runs.
        if (Billing.isPurchased("remove_ads") && Settings.current.areAdsEnabled()) {
            Settings.disableAds();
        }

        setContentView(R.layout.activity_calculator);
        ((CalculatorView) findViewById(R.id.calculator)).setViewListener(this);
        // Size rows start in megabytes per shot and gigabytes in total, with the base taken from
        // Settings' multiplier for those words.
        calculator.setIntSetting(SettingKind.SIZE_PER_SHOT, Settings.current.multiplierFor("megabytes"), 10);
        calculator.setIntSetting(SettingKind.TOTAL_SIZE, Settings.current.multiplierFor("gigabytes"), 10);
        setUnitChooser(R.id.textShootingIntervalUnit, SettingKind.SHOOTING_INTERVAL, R.array.time_units);
        setUnitChooser(R.id.textShootingTimeUnit, SettingKind.SHOOTING_TIME, R.array.time_units);
        setUnitChooser(R.id.textClipTimeUnit, SettingKind.CLIP_TIME, R.array.time_units);
        setUnitChooser(R.id.textSizePerShotUnit, SettingKind.SIZE_PER_SHOT, R.array.size_units);
        setUnitChooser(R.id.textTotalSizeUnit, SettingKind.TOTAL_SIZE, R.array.size_units);
        // Runs only after every base is set, so the first display already uses them.
        recalculateAndShowAll();
        Analytics.trackScreen(this);

        // The help dialog takes priority. The remove-ads reminder shows only when help is hidden
        // at startup, on every fifth run (5, 10, 15 and so on), while ads are on and the reminder
        // has not been dismissed.
        if (!preferences.getBoolean("hideHelpOnStartup", false)) {
            new HelpDialog().show(getSupportFragmentManager(), "help");
        } else if (Settings.current.runCount % 5 == 0 && Settings.current.areAdsEnabled()
                && !Settings.current.reminderDismissed) {
            new RemoveAdsDialog().show(getSupportFragmentManager(), "remove_ads");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves each time the screen leaves the foreground, writing what onCreate reads back.
        Settings.current.save();
    }

    @Override
    protected void onDestroy() {
        // the shared calculator outlives this screen, so its view stops listening
        CalculatorView view = findViewById(R.id.calculator);
        // Each of the three registrations must be removed, because any one left in place keeps
        // this view referenced by the calculator.
        calculator.removeListener(Event.EventType.CHANGE, view.valueChangeListener);
        calculator.removeListener(Event.EventType.UNIT_CHANGE, view.valueChangeListener);
        calculator.removeListener(Event.EventType.WARNING, view.valueChangeListener);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.calculator, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_help) {
            new HelpDialog().show(getSupportFragmentManager(), "help");
        } else if (id == R.id.menu_about) {
            new AboutDialog().show(getSupportFragmentManager(), "about");
        } else if (id == R.id.menu_remove_ads) {
            new RemoveAdsDialog().show(getSupportFragmentManager(), "remove_ads");
        } else if (id == R.id.menu_countdown) {
            // A factor of 1000 turns the interval's base value into the milliseconds
            // CountdownActivity expects, while shots and clip time go as they are. An unsolved row
            // sends 0, and if all three are 0 the countdown keeps its current values.
            Intent intent = new Intent(this, CountdownActivity.class);
            intent.putExtra("SHOOTING_INTERVAL", valueOf(SettingKind.SHOOTING_INTERVAL, 1000));
            intent.putExtra("NUMBER_OF_SHOTS", valueOf(SettingKind.NUMBER_OF_SHOTS, 1));
            intent.putExtra("CLIP_TIME", valueOf(SettingKind.CLIP_TIME, 1));
            startActivity(intent);
        } else {
            // Items not handled here go to the superclass, and every handled item returns true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The setting's current value in base units times factor, 0 while it is unsolved.
     */
    public final int valueOf(SettingKind kind, int factor) {
        BigDecimal value = calculator.getSetting(kind).lastValue;
        // intValue drops the fraction: an interval of 2.5 with factor 1000 gives 2500, and 0.0004
        // gives 0. Values beyond the int range keep only their low 32 bits.
        return value == null ? 0 : value.multiply(BigDecimal.valueOf(factor)).intValue();
    }

    /**
     * Buys the "remove ads" item; ads stay unless the purchase completes.
     */
    public void removeAds() {
        if (Billing.purchase("remove_ads")) {
            Settings.disableAds();
        } else {
            Toast.makeText(this, R.string.purchase_incomplete, Toast.LENGTH_SHORT).show();
        }
        // Runs in both outcomes, so the banner always matches whether ads are still on.
        showAds();
    }

    public final void showAds() {
        // GONE rather than INVISIBLE, so the banner gives up its space once ads are off.
        findViewById(R.id.adBanner).setVisibility(Settings.current.areAdsEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Tapping the label offers the unit words that Settings.divisorFor (time) and
     * Settings.multiplierFor (size) read.
     */
    public final void setUnitChooser(int labelId, SettingKind kind, int unitsId) {
        // The array is read once, when the label is wired, and the click handler picks from this
        // same array by index.
        String[] units = getResources().getStringArray(unitsId);
        findViewById(labelId).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(R.string.unit)
                .setItems(units, (dialog, which) -> {
                    // which is the tapped item's index into units. The array id decides the
                    // lookup, so a time row's word goes through divisorFor and a size row's
                    // through multiplierFor.
                    int base = unitsId == R.array.time_units
                            ? Settings.current.divisorFor(units[which])
                            : Settings.current.multiplierFor(units[which]);
                    calculator.setIntSetting(kind, base, 10);
                    // Redraws only this row after its base changes.
                    show(kind);
                })
                .show());
    }

    /**
     * Shows the setting again, with updating set so the view's text watcher ignores the new text.
     */
    public final void show(SettingKind kind) {
        // updating must be true while fireChange runs and false again after it; otherwise the
        // redraw would come back through onTextChanged, or real typing would be ignored.
        calculator.updating = true;
        calculator.fireChange(kind, Event.EventType.CHANGE);
        calculator.updating = false;
    }

    public final void recalculateAndShowAll() {
        // Recalculates first, so every row shown below reflects the solved values.
        calculator.recalculate();
        for (SettingKind kind : SettingKind.values()) {
            show(kind);
        }
        showAds();
    }

    @Override
    public void onIncrementClicked(SettingKind kind) {
        Setting setting = calculator.getSetting(kind);
        // Adds one step of the row's base, so a value of 120 with base 60 becomes 180. The row
        // must already have a value, because lastValue is used directly.
        setting.setValue(setting.lastValue.add(setting.base));
        recalculateAndShowAll();
    }

    @Override
    public void onDecrementClicked(SettingKind kind) {
        Setting setting = calculator.getSetting(kind);
        // Subtracts one step of the base, so 180 with base 60 becomes 120.
        setting.setValue(setting.lastValue.subtract(setting.base));
        recalculateAndShowAll();
    }

    @Override
    public void onTextChanged(SettingKind kind, Float newValue) {
        // Unlike the buttons, typing recalculates without calling show, so no row's text is set
        // from here; only the ad banner is refreshed.
        calculator.setFloatSetting(kind, newValue);
        calculator.recalculate();
        showAds();
    }

    @Override
    public void onCheckBoxToggled(SettingKind kind, boolean isChecked) {
        Setting setting = calculator.getSetting(kind);
        setting.fixed = isChecked;
        // a fixed row takes the value it shows as its input, and saves it
        if (isChecked) {
            setting.setValue(setting.fallbackValue);
        }
        // Recalculates so the other rows follow the newly fixed or freed row.
        calculator.recalculate();
    }
}
