/*
 * A contract for bus events: each reports the EventType used to route it to listeners.
 */
package analytics.events;

public interface Event {
    EventType getType();

    enum EventType {
        CHANGE, UNIT_CHANGE, WARNING
    }
}
