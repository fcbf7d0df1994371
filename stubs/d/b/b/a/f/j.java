package d.b.b.a.f;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the analytics library's tracker, whose service is gone: it merges the parameters
 * kept for later hits into each hit and writes the hit to android.util.Log under the tag
 * "Analytics".
 */
public class j {
    private final Map<String, String> kept = new HashMap<>();

    public synchronized void c(String name, String value) {
        kept.put(name, value);
    }

    public synchronized void a(Map<String, String> hit) {
        Map<String, String> sent = new TreeMap<>(kept);
        sent.putAll(hit);
        Log.i("Analytics", sent.toString());
    }
}
