/*
 * Callback the EventBus invokes synchronously for each event of a type it was registered for.
 */
package analytics.events;

public interface Listener {

    void onEvent(Event event);

}
