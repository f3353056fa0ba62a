// Stand-in for the ExtremePush SDK (ie.nordavex.extremepush): reads a push message from its JSON
// text ({"id": ..., "title": ..., "text": ...}); null when it is not such an object.
package ie.nordavex.extremepush.messaging;

import android.content.Context;

import ie.nordavex.extremepush.api.model.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public final class MessageParser {
    private MessageParser() {
    }

    public static PushMessage parseMessage(String message, WeakReference<Context> context, boolean fromInbox) {
        try {
            JSONObject json = new JSONObject(message);
            return new PushMessage(json.optString("id"), json.optString("title"), json.optString("text"));
        } catch (JSONException e) {
            return null;
        }
    }
}
