package ads.client;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * A flag stored under key in SharedPreferences and read from JSON, falling back to defaultValue.
 */
public abstract class PreferenceFlag {
	public final String key;
	public final Object defaultValue;

	public PreferenceFlag(int source, String key, Object defaultValue, Object tag) {
		this.key = key;
		this.defaultValue = defaultValue;
	}

	public abstract Object getFromPreferences(SharedPreferences sharedpreferences);

	public abstract Object getFromJson(JSONObject jsonobject);

	public abstract void putToEditor(SharedPreferences.Editor editor, Object obj);
}
