package app.messaging;

/**
 * A listener registered with the EventDispatcher.
 */
public interface EventEntry {
    void onEvent(String name, Object data);
}
