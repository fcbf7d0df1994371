/*
 * An event with no payload that always reports the CHANGE type.
 */
package analytics.events;

public class ChangeEvent implements Event {

    @Override
    public EventType getType() {
        return EventType.CHANGE;
    }
}
