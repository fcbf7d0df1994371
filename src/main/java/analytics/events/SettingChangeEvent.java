/*
 * An event carrying the setting kind it concerns plus a type chosen by the caller, so one class
 * serves CHANGE, UNIT_CHANGE and WARNING.
 */
package analytics.events;

import analytics.model.Setting;

public class SettingChangeEvent implements Event {

    public EventType type;
    public Setting.SettingKind setting;
    public SettingChangeEvent(Setting.SettingKind setting, EventType type) {
        this.setting = setting;
        this.type = type;
    }

    @Override
    public EventType getType() {
        return type;
    }
}
