/*
 * A type-keyed publish/subscribe registry. The map is guarded by synchronizing on it, while each
 * per-type CopyOnWriteArrayList is iterated outside the lock. Listeners can therefore add or
 * remove themselves during dispatch, and dispatch just keeps iterating its snapshot.
 */
package analytics.events;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    public final HashMap<Event.EventType, CopyOnWriteArrayList<Listener>> listeners = new HashMap<>();

    public void addListener(Event.EventType type, Listener l) {
        synchronized (listeners) {
            CopyOnWriteArrayList<Listener> ll = listeners.get(type);
            if (ll == null) {
                ll = new CopyOnWriteArrayList<>();
                listeners.put(type, ll);
            }
            // Duplicates are not filtered, so adding the same listener twice makes it run twice
            // per event.
            ll.add(l);
        }
    }

    /**
     * Listeners run synchronously on the caller's thread, in registration order.
     */
    public void dispatch(Event event) {
        if (event == null) {
            return;
        }
        Event.EventType type = event.getType();
        CopyOnWriteArrayList<Listener> ll;
        synchronized (listeners) {
            ll = listeners.get(type);
        }
        if (ll == null) {
            return;
        }
        for (Listener l : ll) {
            l.onEvent(event);
        }
    }

    public void removeListener(Event.EventType type, Listener listener) {
        synchronized (listeners) {
            CopyOnWriteArrayList<Listener> ll = listeners.get(type);
            if (ll == null) {
                return;
            }
            // Removes one occurrence; the empty list is then dropped so its type key disappears.
            ll.remove(listener);
            if (ll.size() == 0) {
                listeners.remove(type);
            }
        }
    }

}
