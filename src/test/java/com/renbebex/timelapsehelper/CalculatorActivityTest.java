/*
 * Runs the calculator screen under Robolectric with the shared Calculator and Stopwatch singletons
 * cleared before each test, and undoes any test purchase afterwards. Helpers type into the fields,
 * click buttons and menu items, and press dialog buttons. After clicks and presses they drain the
 * main looper so posted work runs before the next check. The tests check the solved values shown
 * on screen, units and rescaling, the fixed-row checkboxes and their colours, and values saved
 * across reopening and recreation. They also cover the help, about and remove-ads dialogs, the ad
 * banner, and the analytics lines logged under the "Analytics" tag.
 */
package com.renbebex.timelapsehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import analytics.model.Calculator;
import analytics.model.Stopwatch;
import billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {
    ActivityController<CalculatorActivity> controller;
    CalculatorActivity activity;

    @Before
    public void freshModel() {
        // Nulling the singletons makes the activity build fresh models instead of reusing state
        // left by an earlier test.
        Calculator.instance = null;
        Stopwatch.instance = null;
    }

    @After
    public void unbuy() {
        Billing.setBoughtForTest("remove_ads", false);
    }

    static SharedPreferences preferences() {
        // This is the preferences file the app reads, so tests can seed values such as run_count
        // before opening the screen.
        return RuntimeEnvironment.getApplication().getSharedPreferences("TimeLapseHelperSettings", 0);
    }

    void open() {
        // setup takes the activity through create, start and resume. The looper is then drained so
        // dialogs and posted updates are in place.
        controller = Robolectric.buildActivity(CalculatorActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void close() {
        controller.pause().stop().destroy();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The looper is not drained here. The tests read solved values right after setText, so the
     * recalculation follows the text change directly.
     */
    void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logged(String part) {
        // Matches a substring of any line logged under the "Analytics" tag, which is where the
        // screen's tracking hits are written.
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(item -> item.msg.contains(part));
    }

    boolean showing(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    @Test
    public void startShowsSevenRowsWithUnitsHelpAndHits() {
        open();
        String[] units = {"sec", "min", "shots", "fps", "sec", "MB", "GB"};
        int[] ids = {R.id.textShootingIntervalUnit, R.id.textShootingTimeUnit, R.id.textNumOfShotsUnit,
                R.id.textClipFrameRateUnit, R.id.textClipTimeUnit, R.id.textSizePerShotUnit, R.id.textTotalSizeUnit};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(units[i], text(ids[i]));
        }
        assertEquals("60", text(R.id.inputNumOfShots));
        assertTrue(showing("help"));
        // On a first start the run count hit carries the value 1, and the help dialog is open.
        assertTrue(logged("&ea=RUNCOUNT") && logged("&ec=BG_ACTION") && logged("&ev=1"));
        assertTrue(logged("&cd=com.renbebex.timelapsehelper.CalculatorActivity"));
    }

    @Test
    public void solvesShotsClipTimeAndTotalSize() {
        open();
        // The interval is in seconds and the shooting time in minutes: 10 min is 600 s, and 600 /
        // 2 gives 300 shots. At 25 fps the clip is 300 / 25 = 12 s. At 5 MB per shot the total is
        // 1500 MB, shown as 1.5 GB.
        type(R.id.inputShootingInterval, "2");
        type(R.id.inputShootingTime, "10");
        assertEquals("300", text(R.id.inputNumOfShots));
        type(R.id.inputClipFrameRate, "25");
        assertEquals("12", text(R.id.inputClipTime));
        type(R.id.inputSizePerShot, "5");
        assertEquals("1.5", text(R.id.inputTotalSize));
        // Clearing a field keeps the last value in the model, so the shot count stays at 300 and
        // shootingTime still holds 600 s.
        type(R.id.inputShootingTime, "");
        assertEquals("300", text(R.id.inputNumOfShots));
        assertEquals(0, new BigDecimal(600).compareTo(Calculator.instance.shootingTime.lastValue));
    }

    @Test
    public void incrementAndDecrementStepFixedRows() {
        open();
        type(R.id.inputShootingInterval, "2");
        type(R.id.inputShootingTime, "10");
        // Stepping the fixed interval from 2 to 3 gives 600 / 3 = 200 shots. Stepping the time
        // down to 9 min gives 540 / 3 = 180 shots.
        click(R.id.incrementShootingInterval);
        assertEquals("3", text(R.id.inputShootingInterval));
        assertEquals("200", text(R.id.inputNumOfShots));
        click(R.id.decrementShootingTime);
        assertEquals("180", text(R.id.inputNumOfShots));
        // The shot count is not fixed, so both its input and its stepper are disabled.
        assertFalse(activity.findViewById(R.id.incrementNumOfShots).isEnabled());
        assertFalse(activity.findViewById(R.id.inputNumOfShots).isEnabled());
    }

    @Test
    public void checkBoxFixesRowAndWarnsOverDeterminedGroup() {
        open();
        CheckBox shots = activity.findViewById(R.id.checkBoxNumOfShots);
        // Ticking the shot count over-determines the shooting group, and its checkbox turns
        // #aa0000. Unticking the shooting time clears that and frees the time, which becomes 60 ×
        // 0.5 s = 30 s, shown as 0.5 min.
        click(R.id.checkBoxNumOfShots);
        assertTrue(shots.isChecked() && activity.findViewById(R.id.inputNumOfShots).isEnabled());
        assertEquals(Color.parseColor("#aa0000"), shots.getCurrentTextColor());
        click(R.id.checkBoxShootingTime);
        assertEquals(Color.WHITE, shots.getCurrentTextColor());
        assertFalse(activity.findViewById(R.id.inputShootingTime).isEnabled());
        assertEquals("0.5", text(R.id.inputShootingTime));
        // a row ticked while the rest of its group is unticked takes the value it shows
        click(R.id.checkBoxClipFrameRate);
        click(R.id.checkBoxClipTime);
        assertEquals("0.5", text(R.id.inputClipFrameRate));
        assertEquals(Color.WHITE, ((CheckBox) activity.findViewById(R.id.checkBoxClipTime)).getCurrentTextColor());
        // Taking the clip time down to 119 s gives 60 / 119 ≈ 0.504 fps, which rounds up to 0.51.
        click(R.id.decrementClipTime);
        assertEquals("119", text(R.id.inputClipTime));
        assertEquals("0.51", text(R.id.inputClipFrameRate));
    }

    @Test
    public void unitChoiceRescalesShownValue() {
        open();
        type(R.id.inputShootingTime, "10");
        // Item 2 switches the unit to hours. The model keeps 600 s, and only the display changes,
        // to 600 / 3600 ≈ 0.167, shown as 0.2.
        click(R.id.textShootingTimeUnit);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("hrs", text(R.id.textShootingTimeUnit));
        assertEquals("0.2", text(R.id.inputShootingTime));
        assertEquals(0, new BigDecimal(600).compareTo(Calculator.instance.shootingTime.lastValue));
        type(R.id.inputSizePerShot, "5");
        click(R.id.textSizePerShotUnit);
        // Item 0 switches to KB, so 5 MB shows as 5 × 1000 = 5000.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("KB", text(R.id.textSizePerShotUnit));
        assertEquals("5000", text(R.id.inputSizePerShot));
    }

    @Test
    public void settingsSurviveReopening() {
        open();
        type(R.id.inputShootingInterval, "2");
        click(R.id.checkBoxNumOfShots);
        // The flag is set on the live Settings so the test can check that it is saved when the
        // screen closes.
        analytics.model.Settings.current.reminderDismissed = true;
        close();
        // Dropping the calculator makes the second open reload it from preferences. The shot count
        // there was solved as 30 s / 2 = 15 before it was fixed.
        Calculator.instance = null;
        open();
        assertEquals("2", text(R.id.inputShootingInterval));
        assertEquals("15", text(R.id.inputNumOfShots));
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBoxNumOfShots)).isChecked());
        // Each open raises the run count, so two opens give 2.
        assertEquals(2, analytics.model.Settings.current.runCount);
        assertTrue(analytics.model.Settings.current.reminderDismissed);
        // a rotated screen leaves only its new view listening to the shared calculator
        controller.recreate();
        assertEquals(1, Calculator.instance.listeners.get(analytics.events.Event.EventType.WARNING).size());
    }

    @Test
    public void helpAndAboutOpenFromMenuAndGotItHidesHelp() {
        open();
        // The positive button on the startup help dialog stops help from opening on later starts,
        // as the reopen below shows.
        press(AlertDialog.BUTTON_POSITIVE);
        menu(R.id.menu_about);
        assertTrue(showing("about"));
        press(AlertDialog.BUTTON_POSITIVE);
        close();
        open();
        assertFalse(showing("help"));
        menu(R.id.menu_help);
        assertTrue(showing("help"));
    }

    @Test
    public void removeAdsReminderOnFifthRun() {
        // Help is suppressed so that only the reminder can open. Seeding the count at 4 makes this
        // open the fifth run, which brings up the remove-ads reminder.
        preferences().edit().putBoolean("hideHelpOnStartup", true).putInt("run_count", 4).apply();
        open();
        assertTrue(showing("remove_ads"));
        press(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(logged("&el=remove_ads_reminder_maybe"));
        // Without a purchase, answering yes logs the choice and shows a toast, and the banner
        // stays visible.
        menu(R.id.menu_remove_ads);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(logged("&el=remove_ads_reminder_yes"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adBanner).getVisibility());
        menu(R.id.menu_remove_ads);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(logged("&el=remove_ads_reminder_never"));
        close();
        // After never was chosen, the reminder stays hidden when the screen opens again with a
        // higher run count.
        preferences().edit().putInt("run_count", 9).apply();
        open();
        assertFalse(showing("remove_ads"));
    }

    @Test
    public void boughtRemoveAdsHidesBanner() {
        open();
        // The purchase is marked as bought, so removeAds hides the banner and shows no toast.
        Billing.setBoughtForTest("remove_ads", true);
        activity.removeAds();
        assertEquals(View.GONE, activity.findViewById(R.id.adBanner).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void specialIntervalsSwitchAds() {
        open();
        // An interval of 1000 hides the banner and logs DISABLE_ADS. Changing it to 900 shows the
        // banner again and logs ENABLE_ADS.
        type(R.id.inputShootingInterval, "1000");
        assertEquals(View.GONE, activity.findViewById(R.id.adBanner).getVisibility());
        assertTrue(logged("&ea=DISABLE_ADS"));
        type(R.id.inputShootingInterval, "900");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adBanner).getVisibility());
        assertTrue(logged("&ea=ENABLE_ADS"));
    }
}
