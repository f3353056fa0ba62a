/*
 * Represents one tracked event (a name, a millisecond timestamp, typed maps of event data and
 * optional user details) and converts it to and from a flat JSON object. fromJson reads user
 * fields from the top level and sorts each non-null eventData value into a map chosen by its
 * runtime JSON type. toJson writes those fields back and merges all the typed maps into a single
 * eventData object. Gender and dates are case-converted or formatted through DataUtils on the way
 * out and parsed back on the way in. Equality and hashing look only at the name, timestamp and
 * string data.
 */
package sdk.main.core;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public and the data maps are raw, so any caller may replace or fill them; toJson
 * skips any map or user that is null.
 */
class Event {
  /** The name of the event */
  public String eventName;
  /** The event time of the event */
  public long timestamp;
  /** The string data to send with the event */
  public Map stringData;
  /** The int data to send with the event */
  public Map intData;
  /** The long data to send with the event */
  public Map longData;
  /** The double data to send with the event */
  public Map doubleData;
  /** The boolean data to send with the event */
  public Map booleanData;
  /** The object data to send with the event */
  public Map objectData;
  /** The array data to send with the event */
  public Map arrayData;
  /** User information to send with the event */
  public UserInfo user;

  /**
   * Stamps the event at creation; fromJson keeps this value as the fallback when eventTime is
   * missing or unparseable.
   */
  Event(String eventName) {
    TimeUtils.instant();
    this.eventName = eventName;
    this.timestamp = CoreProxy.getTimestamp();
  }

  static Event fromJson(JSONObject source) {
    // Starts with a null name so that a source lacking eventName is rejected by the final check.
    Event event = new Event((String) null);

    try {
      // isNull is true both for a missing key and for JSON null, so either case leaves the name
      // null.
      if (!source.isNull("eventName")) {
        event.eventName = source.getString("eventName");
      }

      try {
        // optString yields an empty string for a missing key; any exception from parsing,
        // including a null date reaching getTime, is swallowed by the inner catch.
        Date date = DataUtils.parseDate(source.optString("eventTime"));

        event.timestamp = date.getTime();
      } catch (Exception ignored) {
        // Keep the default timestamp when eventTime is missing or invalid
      }

      // A UserInfo is attached even when the source has none of the user keys, so a successfully
      // parsed event never has a null user.
      UserInfo user = new UserInfo();
      // Each typed getter throws JSONException on a value of the wrong type, which aborts the
      // whole conversion and makes the method return null.
      if (source.has("firstName")) {
        user.firstName = source.getString("firstName");
      }

      if (source.has("lastName")) {
        user.lastName = source.getString("lastName");
      }

      if (source.has("email")) {
        user.email = source.getString("email");
      }

      if (source.has("phone")) {
        user.phone = source.getString("phone");
      }

      if (source.has("country")) {
        user.country = source.getString("country");
      }

      if (source.has("state")) {
        user.state = source.getString("state");
      }

      if (source.has("city")) {
        user.city = source.getString("city");
      }

      // The stored name is upper-cased for valueOf, and toJson writes it lower-cased. An unmatched
      // name makes valueOf throw IllegalArgumentException, which is caught here and leaves gender
      // unset.
      if (source.has("gender")) {
        try {
          user.gender = ApiUserGender.valueOf(source.getString("gender").toUpperCase());
        } catch (IllegalArgumentException ignored) {
          // Leave gender unset when the name matches no member
        }
      }

      if (source.has("birthday")) {
        user.birthday = DataUtils.parseDate(source.getString("birthday"));
      }

      if (source.has("company")) {
        user.company = source.getString("company");
      }

      if (source.has("hashedPhone")) {
        user.hashedPhone = source.getString("hashedPhone");
      }

      if (source.has("hashedEmail")) {
        user.hashedEmail = source.getString("hashedEmail");
      }

      if (source.has("smsOptIn")) {
        user.smsOptIn = source.getBoolean("smsOptIn");
      }

      if (source.has("emailOptIn")) {
        user.emailOptIn = source.getBoolean("emailOptIn");
      }

      if (source.has("pushOptIn")) {
        user.pushOptIn = source.getBoolean("pushOptIn");
      }

      if (source.has("webPushOptIn")) {
        user.webPushOptIn = source.getBoolean("webPushOptIn");
      }

      if (source.has("userId")) {
        user.userId = source.getString("userId");
      }

      // Attribute values are copied as get returns them, so nested objects and arrays stay
      // JSONObject or JSONArray instances.
      if (source.has("attributes")) {
        JSONObject attributes = source.getJSONObject("attributes");
        Iterator keys = attributes.keys();

        while(keys.hasNext()) {
          String key = (String)keys.next();
          user.attributes.put(key, attributes.get(key));
        }
      }

      event.user = user;
      // Without eventData every typed map stays null, which toJson treats as having no data.
      if (!source.isNull("eventData")) {
        JSONObject data = source.getJSONObject("eventData");
        Map stringData = new HashMap();
        Map intData = new HashMap();
        Map doubleData = new HashMap();
        Map booleanData = new HashMap();
        Map longData = new HashMap();
        Map objectData = new HashMap();
        Map arrayData = new HashMap();
        Iterator datakeys = data.keys();

        // The loop body runs once and ends at the break; it only groups the map assignments after
        // the key scan.
        while(true) {
          while(datakeys.hasNext()) {
            String datakey = (String)datakeys.next();
            // Keys holding JSON null are dropped rather than stored in any map.
            if (!data.isNull(datakey)) {
              Object value = data.opt(datakey);
              // The runtime type returned by opt picks the map: 3 lands in intData, 3.5 in
              // doubleData, a Long value in longData, and anything unmatched, such as a string, in
              // stringData through getString.
              if (value instanceof Double) {
                doubleData.put(datakey, data.getDouble(datakey));
              } else if (value instanceof Integer) {
                intData.put(datakey, data.getInt(datakey));
              } else if (value instanceof Long) {
                longData.put(datakey, data.getLong(datakey));
              } else if (value instanceof Boolean) {
                booleanData.put(datakey, data.getBoolean(datakey));
              } else if (value instanceof JSONObject) {
                objectData.put(datakey, data.getJSONObject(datakey));
              } else if (value instanceof JSONArray) {
                arrayData.put(datakey, data.getJSONArray(datakey));
              } else {
                stringData.put(datakey, data.getString(datakey));
              }
            }
          }

          // Every typed map is assigned, even when empty, so a present eventData leaves all seven
          // maps non-null.
          event.stringData = stringData;
          event.doubleData = doubleData;
          event.intData = intData;
          event.longData = longData;
          event.booleanData = booleanData;
          event.objectData = objectData;
          event.arrayData = arrayData;
          break;
        }
      }
    } catch (JSONException e) {
      // Any JSONException discards the partly built event; the failure is logged and null is
      // returned.
      SdkCore.getInstance().logger.logError("Got exception converting JSON to an Event", e);
      event = null;
    }

    // Accepts only a non-empty name: an eventName of "" or a missing one gives null even if every
    // other field parsed.
    if (event != null && event.eventName != null && event.eventName.length() > 0) {
      return event;
    } else {
      return null;
    }
  }

  /**
   * Builds the flat JSON form that fromJson reads, adding user keys only for non-null fields.
   */
  JSONObject toJson() {
    JSONObject data = new JSONObject();

    try {
      // org.json removes a key when put is given null, so a null name leaves eventName out.
      data.put("eventName", this.eventName);
      // fromJson reads this key back with DataUtils.parseDate.
      data.put("eventTime", DataUtils.formatTimestamp(Long.valueOf(this.timestamp)));
      if (this.user != null) {
        if (this.user.firstName != null) {
          data.put("firstName", this.user.firstName);
        }

        if (this.user.lastName != null) {
          data.put("lastName", this.user.lastName);
        }

        if (this.user.email != null) {
          data.put("email", this.user.email);
        }

        if (this.user.phone != null) {
          data.put("phone", this.user.phone);
        }

        if (this.user.country != null) {
          data.put("country", this.user.country);
        }

        if (this.user.state != null) {
          data.put("state", this.user.state);
        }

        if (this.user.city != null) {
          data.put("city", this.user.city);
        }

        // Written lower-case; fromJson upper-cases it before valueOf, so the round trip restores
        // the same member.
        if (this.user.gender != null) {
          data.put("gender", this.user.gender.toString().toLowerCase());
        }

        if (this.user.birthday != null) {
          data.put("birthday", DataUtils.formatDate(this.user.birthday));
        }

        if (this.user.company != null) {
          data.put("company", this.user.company);
        }

        if (this.user.hashedPhone != null) {
          data.put("hashedPhone", this.user.hashedPhone);
        }

        if (this.user.hashedEmail != null) {
          data.put("hashedEmail", this.user.hashedEmail);
        }

        // The opt-in flags are compared with null, so an unset flag is omitted rather than written
        // as false.
        if (this.user.smsOptIn != null) {
          data.put("smsOptIn", this.user.smsOptIn);
        }

        if (this.user.emailOptIn != null) {
          data.put("emailOptIn", this.user.emailOptIn);
        }

        if (this.user.pushOptIn != null) {
          data.put("pushOptIn", this.user.pushOptIn);
        }

        if (this.user.webPushOptIn != null) {
          data.put("webPushOptIn", this.user.webPushOptIn);
        }

        if (this.user.userId != null) {
          data.put("userId", this.user.userId);
        }

        if (this.user.attributes != null) {
          data.put("attributes", DataUtils.mapToJson(this.user.attributes));
        }
      }

      // All typed maps merge into one object in the order string, int, double, boolean, long,
      // object, array; a key in two maps keeps the later value, so x in both stringData and
      // intData ends up with the int.
      JSONObject customAttributesData = new JSONObject();
      Iterator iterator;
      Map.Entry entry;
      if (this.stringData != null) {
        iterator = this.stringData.entrySet().iterator();

        while(iterator.hasNext()) {
          entry = (Map.Entry)iterator.next();
          // Keys are cast to String, so every map must use String keys.
          customAttributesData.put((String)entry.getKey(), entry.getValue());
        }
      }

      if (this.intData != null) {
        iterator = this.intData.entrySet().iterator();

        while(iterator.hasNext()) {
          entry = (Map.Entry)iterator.next();
          customAttributesData.put((String)entry.getKey(), entry.getValue());
        }
      }

      if (this.doubleData != null) {
        iterator = this.doubleData.entrySet().iterator();

        while(iterator.hasNext()) {
          entry = (Map.Entry)iterator.next();
          customAttributesData.put((String)entry.getKey(), entry.getValue());
        }
      }

      if (this.booleanData != null) {
        iterator = this.booleanData.entrySet().iterator();

        while(iterator.hasNext()) {
          entry = (Map.Entry)iterator.next();
          customAttributesData.put((String)entry.getKey(), entry.getValue());
        }
      }

      if (this.longData != null) {
        iterator = this.longData.entrySet().iterator();

        while(iterator.hasNext()) {
          entry = (Map.Entry)iterator.next();
          customAttributesData.put((String)entry.getKey(), entry.getValue());
        }
      }

      if (this.objectData != null) {
        iterator = this.objectData.entrySet().iterator();

        while(iterator.hasNext()) {
          entry = (Map.Entry)iterator.next();
          customAttributesData.put((String)entry.getKey(), entry.getValue());
        }
      }

      if (this.arrayData != null) {
        iterator = this.arrayData.entrySet().iterator();

        while(iterator.hasNext()) {
          entry = (Map.Entry)iterator.next();
          customAttributesData.put((String)entry.getKey(), entry.getValue());
        }
      }

      // eventData is written only when at least one entry was merged, so empty or null maps leave
      // the key out.
      Iterator keys = customAttributesData.keys();
      if (keys.hasNext()) {
        data.put("eventData", customAttributesData);
      }
    } catch (JSONException e) {
      // On failure the error is logged and the object is still returned with whatever keys were
      // put before it.
      SdkCore.getInstance().logger.logError("Got exception converting an Event to JSON", e);
    }

    return data;
  }

  @Override
  public boolean equals(Object other) {
    // Only the name, timestamp and string data are compared; the other maps and the user are
    // ignored.
    if (other != null && other instanceof Event) {
      Event o = (Event)other;
      return Objects.equals(this.eventName, o.eventName) && this.timestamp == o.timestamp && Objects.equals(this.stringData, o.stringData);
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Combines the same three fields that equals compares, so equal events hash alike; a null
    // field or a zero timestamp contributes 1, and the cast keeps only the low 32 bits of the
    // timestamp.
    int r = 0;
    r ^= this.eventName != null ? this.eventName.hashCode() : 1;
    r ^= this.stringData != null ? this.stringData.hashCode() : 1;
    r ^= (int)(this.timestamp != 0L ? this.timestamp : 1L);
    return r;
  }
}
