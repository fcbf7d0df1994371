package d.b.b.a.f;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics library's hit builder, whose service is gone: it collects a hit's
 * parameters for the tracker (j).
 */
public class f<T extends f<T>> {
    private final Map<String, String> parameters = new HashMap<>();

    @SuppressWarnings("unchecked")
    public final T a(String name, String value) {
        parameters.put(name, value);
        return (T) this;
    }

    public final Map<String, String> a() {
        return new HashMap<>(parameters);
    }
}
