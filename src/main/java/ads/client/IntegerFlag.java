/*
 * Integer-valued preference flag that reads by key from SharedPreferences or a JSON object,
 * falling back to its default when the key is missing, and writes through an editor.
 */
package ads.client;

import android.content.SharedPreferences;

import org.json.JSONObject;

public final class IntegerFlag extends PreferenceFlag {
	public IntegerFlag(int i, String key, Integer defaultValue) {
		super(i, key, defaultValue, null);
	}

	@Override
	public final Object getFromPreferences(SharedPreferences sharedpreferences) {
		return sharedpreferences.getInt(key, (Integer) defaultValue);
	}

	@Override
	public final Object getFromJson(JSONObject jsonobject) {
		return jsonobject.optInt(key, (Integer) defaultValue);
	}

	@Override
	public final void putToEditor(android.content.SharedPreferences.Editor editor, Object obj) {
		editor.putInt(key, (Integer) obj);
	}
}
