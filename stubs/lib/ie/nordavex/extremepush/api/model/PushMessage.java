// Stand-in for the ExtremePush SDK (ie.nordavex.extremepush): a parsed push message.
package ie.nordavex.extremepush.api.model;

import java.io.Serializable;

public class PushMessage implements Serializable {
    public final String id;
    public final String title;
    public final String text;

    public PushMessage(String id, String title, String text) {
        this.id = id;
        this.title = title;
        this.text = text;
    }
}
