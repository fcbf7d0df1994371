/*
 * A scroll view that ties seven rows of controls (increment and decrement buttons, a text input, a
 * checkbox and a unit label) to the setting kinds of one shared Calculator. User actions go out
 * through ViewListener, with typed text converted to base units first. Calculator events come back
 * through valueChangeListener, which rewrites input text, unit labels, checkbox colour and row
 * enabled state. onFinishInflate builds the id maps, then registers the listener, and
 * setViewListener must be called before the user touches any control.
 */
package com.renbebex.timelapsehelper.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbebex.timelapsehelper.R;

import analytics.Analytics;
import analytics.events.Event;
import analytics.events.Listener;
import analytics.events.SettingChangeEvent;
import analytics.model.Calculator;
import analytics.model.Setting;
import analytics.model.Setting.SettingKind;
import analytics.model.Settings;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import static analytics.model.Setting.SettingKind.CLIP_FRAME_RATE;
import static analytics.model.Setting.SettingKind.CLIP_TIME;
import static analytics.model.Setting.SettingKind.NUMBER_OF_SHOTS;
import static analytics.model.Setting.SettingKind.SHOOTING_INTERVAL;
import static analytics.model.Setting.SettingKind.SHOOTING_TIME;
import static analytics.model.Setting.SettingKind.SIZE_PER_SHOT;
import static analytics.model.Setting.SettingKind.TOTAL_SIZE;

public class CalculatorView extends ScrollView {

    /**
     * View id to setting kind, one map per control type; click and text handlers use these to tell
     * which row fired.
     */
    public Map<Integer, SettingKind> incrementIds;
    public Map<Integer, SettingKind> decrementIds;
    public Map<Integer, SettingKind> inputIds;
    public Map<Integer, SettingKind> checkBoxIds;

    /**
     * Setting kind to view id, built by invertMap from the maps above, so calculator events can
     * find the views of a row.
     */
    public Map<SettingKind, Integer> incrementKeys;
    public Map<SettingKind, Integer> decrementKeys;
    public Map<SettingKind, Integer> inputKeys;
    public Map<SettingKind, Integer> checkBoxKeys;
    public Map<SettingKind, Integer> unitTextIds;

    public Calculator calculator;
    public ViewListener viewListener;

    /**
     * Registered only for WARNING, CHANGE and UNIT_CHANGE, so every event it gets is cast to
     * SettingChangeEvent.
     */
    public Listener valueChangeListener = new Listener() {
        @Override
        public void onEvent(Event event) {
            SettingChangeEvent setEvent = (SettingChangeEvent) event;
            SettingKind setting = setEvent.setting;
            switch (event.getType()) {
                case WARNING:
                    CheckBox checkBox = findViewById(checkBoxKeys.get(setting));
                    // The checkbox text turns red when the calculator marks the setting as
                    // calculated, and white otherwise.
                    boolean warning = calculator.getSetting(setting).calculated;
                    checkBox.setTextColor(Color.parseColor(warning ? "#aa0000" : "#ffffff"));
                    break;
                case CHANGE:
                    // update the input value
                    EditText input = findViewById(inputKeys.get(setting));
                    Setting settingObj = calculator.settingsByKind.get(setting);
                    BigDecimal newValue = settingObj.lastValue;
                    if (newValue != null) {
                        // The stored value is in base units; dividing by the base and rounding to
                        // 1/scale gives the shown value. For example, lastValue 90 with base 60
                        // gives 1.5, and scale 10 keeps 1.5, shown as "1.5"; lastValue 120 gives
                        // 2.0, which is whole and shown as "2".
                        float scaledValue = newValue.floatValue() / settingObj.getBaseInt();
                        float minimalUnitValue = settingObj.scale;
                        // round to the value precision
                        float roundedValue = Math.round(scaledValue * minimalUnitValue)
                                / (1.0f * minimalUnitValue);
                        input.clearFocus();
                        String text;
                        if (roundedValue % 1.0f == 0) {
                            // do not display unnecessary decimal values
                            text = "" + Math.round(scaledValue);
                        } else {
                            text = roundedValue + "";
                        }
                        // Setting the text fires ValueTextWatcher, which passes the value on
                        // unless calculator.updating is set.
                        input.setTextKeepState(text);
                    }
                    // enable or disable this row depending on whether the value is fixed
                    boolean fixed = settingObj.fixed;
                    // Runs even when lastValue is null, so the row's fixed state is refreshed on
                    // every CHANGE event.
                    setRowEnabled(setting, fixed);
                    break;
                case UNIT_CHANGE:
                    // update unit in the text box
                    TextView unitText = findViewById(unitTextIds.get(setting));
                    String text;
                    // Only these three kinds are read as times, with a base in seconds; every
                    // other kind, including shot count and frame rate, goes through the storage
                    // branch, so a base not listed there shows "unk".
                    boolean timeSetting = setting == SettingKind.SHOOTING_INTERVAL
                            || setting == SettingKind.SHOOTING_TIME
                            || setting == SettingKind.CLIP_TIME;
                    if (timeSetting) {
                        int timeBase = calculator.settingsByKind.get(setting).getBaseInt();
                        if (timeBase == 1) {
                            text = "sec";
                        } else if (timeBase == 60) {
                            text = "min";
                        } else if (timeBase == 3600) {
                            text = "hrs";
                        } else {
                            text = "unk";
                        }
                    } else {
                        int storageBase = calculator.settingsByKind.get(setting).getBaseInt();
                        if (storageBase == 1000) {
                            text = "KB";
                        } else if (storageBase == 1000000) {
                            text = "MB";
                        } else if (storageBase == 1000000000) {
                            text = "GB";
                        } else {
                            text = "unk";
                        }
                    }
                    unitText.setTextKeepState(text);
                    break;
            }
        }
    };


    /**
     * On duplicate values a later entry overwrites an earlier one, and HashMap order decides which
     * wins; the maps built here have distinct values, so each inverse is complete.
     */
    public static <V, K> Map<V, K> invertMap(Map<K, V> map) {
        Map<V, K> inv = new HashMap<>();
        for (Map.Entry<K, V> entry : map.entrySet())
            inv.put(entry.getValue(), entry.getKey());
        return inv;
    }

    /**
     * One watcher per input; it keeps its EditText so afterTextChanged can map the id back to a
     * setting kind.
     */
    public class ValueTextWatcher implements TextWatcher {

        public EditText editText;

        public ValueTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Returns early while the calculator is updating, so text it writes itself is not
            // passed back as user input.
            if (calculator.updating) return;

            SettingKind changedSetting = inputIds.get(editText.getId());
            Setting setting = calculator.getSetting(changedSetting);
            float value;
            try {
                // Typed text is multiplied into base units, for example "2.5" with base 60 gives
                // 150. Empty or unparseable text throws and falls back to fallbackValue, which is
                // used without multiplying by the base.
                value = Float.parseFloat(s.toString()) * setting.getBaseInt();
            } catch (NumberFormatException e) {
                value = setting.fallbackValue.floatValue();
            }

            // special shooting interval values switch the ads off or on
            if (changedSetting == SettingKind.SHOOTING_INTERVAL
                    && value == 1000 && Settings.current.areAdsEnabled()) {
                Settings.disableAds();
            }
            if (changedSetting == SettingKind.SHOOTING_INTERVAL
                    && value == 900 && !Settings.current.areAdsEnabled()) {
                // Turning ads back on writes the preference directly and then records an
                // ENABLE_ADS event.
                Settings.current.preferences.edit().putBoolean("adsEnabled", true).apply();
                Analytics.trackSimpleEvent(
                        Analytics.Category.UI_ACTION,
                        Analytics.Action.ENABLE_ADS);
            }

            // The float is boxed to Float for the listener call.
            viewListener.onTextChanged(changedSetting, value);
        }
    }

    /**
     * All views share Calculator.instance; the first view created makes it if none exists.
     */
    public CalculatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Calculator.instance == null)
            Calculator.instance = new Calculator();
        this.calculator = Calculator.instance;
    }

    /**
     * The enabled flag also sets the checkbox, so a checked box always goes with editable buttons
     * and input. The key maps must already be built by onFinishInflate.
     */
    public final void setRowEnabled(SettingKind setting, boolean enabled) {
        findViewById(decrementKeys.get(setting)).setEnabled(enabled);
        findViewById(incrementKeys.get(setting)).setEnabled(enabled);
        findViewById(inputKeys.get(setting)).setEnabled(enabled);
        ((CheckBox) findViewById(checkBoxKeys.get(setting))).setChecked(enabled);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Each id must exist in the inflated layout, since findViewById results below are used
        // without a null check.
        incrementIds = new HashMap<>();
        incrementIds.put(R.id.incrementShootingInterval, SHOOTING_INTERVAL);
        incrementIds.put(R.id.incrementShootingTime, SHOOTING_TIME);
        incrementIds.put(R.id.incrementNumOfShots, NUMBER_OF_SHOTS);
        incrementIds.put(R.id.incrementClipFrameRate, CLIP_FRAME_RATE);
        incrementIds.put(R.id.incrementClipTime, CLIP_TIME);
        incrementIds.put(R.id.incrementSizePerShot, SIZE_PER_SHOT);
        incrementIds.put(R.id.incrementTotalSize, TOTAL_SIZE);
        incrementKeys = invertMap(incrementIds);

        for (Integer id : incrementIds.keySet()) {
            // The handler looks the kind up from the clicked view's id, so one lambda body serves
            // every button.
            findViewById(id).setOnClickListener(v -> {
                SettingKind key = incrementIds.get(v.getId());
                viewListener.onIncrementClicked(key);
            });
        }

        decrementIds = new HashMap<>();
        decrementIds.put(R.id.decrementShootingInterval, SHOOTING_INTERVAL);
        decrementIds.put(R.id.decrementShootingTime, SHOOTING_TIME);
        decrementIds.put(R.id.decrementNumOfShots, NUMBER_OF_SHOTS);
        decrementIds.put(R.id.decrementClipFrameRate, CLIP_FRAME_RATE);
        decrementIds.put(R.id.decrementClipTime, CLIP_TIME);
        decrementIds.put(R.id.decrementSizePerShot, SIZE_PER_SHOT);
        decrementIds.put(R.id.decrementTotalSize, TOTAL_SIZE);
        decrementKeys = invertMap(decrementIds);

        for (Integer id : decrementIds.keySet()) {
            findViewById(id).setOnClickListener(v -> {
                SettingKind key = decrementIds.get(v.getId());
                viewListener.onDecrementClicked(key);
            });
        }

        inputIds = new HashMap<>();
        inputIds.put(R.id.inputShootingInterval, SHOOTING_INTERVAL);
        inputIds.put(R.id.inputShootingTime, SHOOTING_TIME);
        inputIds.put(R.id.inputNumOfShots, NUMBER_OF_SHOTS);
        inputIds.put(R.id.inputClipFrameRate, CLIP_FRAME_RATE);
        inputIds.put(R.id.inputClipTime, CLIP_TIME);
        inputIds.put(R.id.inputSizePerShot, SIZE_PER_SHOT);
        inputIds.put(R.id.inputTotalSize, TOTAL_SIZE);
        inputKeys = invertMap(inputIds);

        // Watchers are added here, so text set before inflation finishes is never sent to the
        // listener.
        for (Integer id : inputIds.keySet()) {
            EditText editText = findViewById(id);
            TextWatcher textWatcher = new ValueTextWatcher(editText);
            editText.addTextChangedListener(textWatcher);
        }

        checkBoxIds = new HashMap<>();
        checkBoxIds.put(R.id.checkBoxShootingInterval, SHOOTING_INTERVAL);
        checkBoxIds.put(R.id.checkBoxShootingTime, SHOOTING_TIME);
        checkBoxIds.put(R.id.checkBoxNumOfShots, NUMBER_OF_SHOTS);
        checkBoxIds.put(R.id.checkBoxClipFrameRate, CLIP_FRAME_RATE);
        checkBoxIds.put(R.id.checkBoxClipTime, CLIP_TIME);
        checkBoxIds.put(R.id.checkBoxSizePerShot, SIZE_PER_SHOT);
        checkBoxIds.put(R.id.checkBoxTotalSize, TOTAL_SIZE);
        checkBoxKeys = invertMap(checkBoxIds);

        // A CheckBox has already toggled when its click listener runs, so isChecked gives the new
        // fixed state.
        for (Integer id : checkBoxIds.keySet()) {
            findViewById(id).setOnClickListener(v -> {
                CheckBox checkBox = (CheckBox) v;
                SettingKind key = checkBoxIds.get(v.getId());
                boolean fixed = checkBox.isChecked();
                viewListener.onCheckBoxToggled(key, fixed);

                // also set row enabled state
                setRowEnabled(key, fixed);
            });
        }

        // Unit labels are only ever found by setting kind, so this map is built in that direction
        // and has no inverse.
        unitTextIds = new HashMap<>();
        unitTextIds.put(SHOOTING_INTERVAL, R.id.textShootingIntervalUnit);
        unitTextIds.put(SHOOTING_TIME, R.id.textShootingTimeUnit);
        unitTextIds.put(NUMBER_OF_SHOTS, R.id.textNumOfShotsUnit);
        unitTextIds.put(CLIP_FRAME_RATE, R.id.textClipFrameRateUnit);
        unitTextIds.put(CLIP_TIME, R.id.textClipTimeUnit);
        unitTextIds.put(SIZE_PER_SHOT, R.id.textSizePerShotUnit);
        unitTextIds.put(TOTAL_SIZE, R.id.textTotalSizeUnit);

        // Registered last because the listener reads checkBoxKeys, inputKeys and unitTextIds,
        // which all exist only after the code above.
        calculator.addListener(Event.EventType.CHANGE, valueChangeListener);
        calculator.addListener(Event.EventType.UNIT_CHANGE, valueChangeListener);
        calculator.addListener(Event.EventType.WARNING, valueChangeListener);
    }

    /**
     * Click and text handlers call viewListener with no null check, so it has to be set before the
     * user can interact.
     */
    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }


    /**
     * Callbacks for user actions on a row; onTextChanged gets the value already converted to base
     * units.
     */
    public interface ViewListener {
        void onIncrementClicked(SettingKind kind);
        void onDecrementClicked(SettingKind kind);
        void onTextChanged(SettingKind kind, Float newValue);
        void onCheckBoxToggled(SettingKind kind, boolean isChecked);
    }
}
