/*
 * Adapts a CacheStore into a batch queue: addEvent records an event with a timestamp, size counts
 * the stored events, and encodeBatch drains the stored events into a URL-encoded JSON array.
 */
package sdk.main.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

class EventBatch {
  private final CacheStore store;

  EventBatch(CacheStore store) {
    this.store = store;
  }

  String encodeBatch() {
    List events = this.store.getEventList();
    JSONArray ja = new JSONArray();
    Iterator iterator = events.iterator();

    while(iterator.hasNext()) {
      Event e = (Event)iterator.next();
      ja.put(e.toJson());
    }

    String batch = ja.toString();
    // The fetched events are removed from the store right after encoding, so the returned string
    // is their only remaining copy.
    this.store.removeEvents(events);

    try {
      // Every Java platform must support UTF-8, so the unencoded fallback is not expected to run.
      return URLEncoder.encode(batch, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return batch;
    }
  }

  void addEvent(String eventName, Map stringData, Map intData, Map doubleData, Map booleanData, Map longData, Map objectData, Map arrayData, UserInfo user, TimeUtils.Instant timestamp) {
    // A null timestamp is filled from the shared monotonic clock.
    if (timestamp == null) {
      timestamp = TimeUtils.instant();
    }

    this.store.recordEvent(eventName, stringData, intData, doubleData, booleanData, longData, objectData, arrayData, user, timestamp.timestampMs);
  }

  int size() {
    return this.store.getEventArray().length;
  }
}
