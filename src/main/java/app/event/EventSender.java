/*
 * Contract for sending an Event, with or without a TransportScheduleCallback.
 */
package app.event;

public interface EventSender {
    void send(Event event);

    void sendWithCallback(Event event, com.google.android.datatransport.TransportScheduleCallback eventSenderCallback);
}
