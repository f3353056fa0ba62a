// Stand-in for the ExtremePush SDK (ie.nordavex.extremepush), which no registry here serves: it
// keeps the services it runs, the incoming message count and the reported events in memory and
// sends nothing.
package ie.nordavex.extremepush;

import android.app.Service;

import ie.nordavex.extremepush.api.model.PushMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExtremePush {
    public static ExtremePush instance = new ExtremePush();
    public static final ServiceRegistry serviceRegistry = new ServiceRegistry();

    private int incomingMessages;
    private final List<Object[]> reportedEvents = new ArrayList<>();

    public synchronized void onMessageIncoming() {
        incomingMessages++;
    }

    /** Records an event on a message, e.g. ("push", message, "present", null). */
    public synchronized void reportEvent(String type, PushMessage message, String action, Map<String, String> data) {
        reportedEvents.add(new Object[] {type, message, action, data});
    }

    /** The SDK's running services. */
    public static final class ServiceRegistry {
        private final List<WeakReference<Service>> services = new ArrayList<>();

        public synchronized void register(Service service) {
            services.add(new WeakReference<>(service));
        }
    }
}
