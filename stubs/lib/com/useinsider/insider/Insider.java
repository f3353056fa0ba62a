// Stand-in for the Insider SDK (com.useinsider:insider, not served): a marketing and push service
// that can't be had here. It keeps the partner, the current user, the callback and the tagged
// events in memory and sends nothing.
package com.useinsider.insider;

import android.app.Application;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

public final class Insider {
    public static final Insider Instance = new Insider();

    private String partner;
    private InsiderUser currentUser = new InsiderUser();
    private InsiderCallback callback;
    private Class<?> splashActivity;
    private final List<InsiderEvent> events = new ArrayList<>();

    private Insider() {}

    public synchronized void init(Application application, String partner) {
        this.partner = partner;
    }

    public synchronized InsiderUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void registerInsiderCallback(InsiderCallback callback) {
        this.callback = callback;
    }

    public synchronized void setSplashActivity(Class<?> activity) {
        this.splashActivity = activity;
    }

    public InsiderEvent tagEvent(String name) {
        return new InsiderEvent(name, this);
    }

    synchronized void record(InsiderEvent event) {
        events.add(event);
    }

    public synchronized List<InsiderEvent> getTaggedEvents() {
        return new ArrayList<>(events);
    }

    /** A push from the Insider panel: hands its data to the registered callback as an open. */
    public void handleFCMNotification(Context context, RemoteMessage message) {
        InsiderCallback target;
        synchronized (this) { target = callback; }
        if (target != null) {
            target.doAction(new org.json.JSONObject(message.getData()), InsiderCallbackType.NOTIFICATION_OPEN);
        }
    }
}
