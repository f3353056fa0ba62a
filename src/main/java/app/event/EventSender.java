package app.event;

/**
 * Two send paths; only the second takes a callback.
 */
public interface EventSender {
    void send(Event event);

    void sendWithCallback(Event event,g_2 eventSenderCallback);
}
