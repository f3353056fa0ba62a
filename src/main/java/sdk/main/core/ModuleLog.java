/*
 * Logs SDK messages at five levels and optionally sends them to a remote log endpoint. Each level
 * method first calls sendIfLevelEnabled, which compares the level's ordinal with the integer
 * logLevel setting and hands passing messages to sendRemote. sendRemote posts only when the
 * logIsEnable setting is true. postLog then builds a Loki push body and sends it on a shared
 * single-thread executor. The remote path does not depend on debug mode, while local handling runs
 * only when SdkContext reports debug. Failures on both paths are swallowed so logging never throws
 * into callers.
 */
package sdk.main.core;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

class ModuleLog {
   private final Boolean loggingEnabled = true;
   /**
    * Static and single-threaded, so posts from every instance run one at a time in submission
    * order, off the caller's thread.
    */
   private static final ExecutorService REMOTE_LOG_EXECUTOR = Executors.newSingleThreadExecutor();

   private void appendToBuffer(String message, Throwable t, LogLevel level) {
      try {
         if (message == null) {
            message = "";
         }

         if (t != null) {
            new StringBuilder().append(message).append(Log.getStackTraceString(t));
         }
      } catch (Exception e) {
         String tag = SdkContext.TAG;
         e.toString();
      }

   }

   // Forwards the message to the remote log when its level reaches the configured minimum.
   private void sendIfLevelEnabled(String message, LogLevel level) {
      try {
         // Ordinals run Verbose 0 to Error 4. With logLevel 2, Info, Warning and Error are sent
         // and Verbose and Debug are dropped. A missing or non-integer setting throws, and the
         // catch below drops the message.
         int minLevel = (Integer) SdkContext.instance().settings.get("logLevel");
         if (level.ordinal() >= minLevel) {
            // The level name is prefixed, for example "[LEVEL Info] started".
            sendRemote("[LEVEL " + level.toString() + "] " + message);
         }
      } catch (Exception e) {}
   }

   void onEvent(Marker2 event) {
   }

   public void debug(String message) {
      LogLevel level = LogLevel.Debug;
      this.sendIfLevelEnabled(message, level);
      // Local handling is limited to debug builds of the SDK context. The remote send above has
      // already happened either way.
      if (this.loggingEnabled && this.isLoggingActive()) {
         if (SdkContext.instance().isDebug()) {
            String tag = SdkContext.TAG;
         }

         this.appendToBuffer(message, null, level);
      }

   }

   public void errorMessage(String message) {
      // Delegates with no throwable, so only the message is logged.
      this.logError(message, null);
   }

   public void logError(String message, Throwable t) {
      LogLevel level = LogLevel.Error;
      this.sendIfLevelEnabled(message, level);
      if (!this.isLoggingActive()) {
         return;
      }
      if (SdkContext.instance().isDebug()) {
         String tag = SdkContext.TAG;
      }

      this.appendToBuffer(message, t, level);
   }

   public void info(String message) {
      LogLevel level = LogLevel.Info;
      this.sendIfLevelEnabled(message, level);
      if (this.loggingEnabled && this.isLoggingActive()) {
         if (SdkContext.instance().isDebug()) {
            String tag = SdkContext.TAG;
         }

         this.appendToBuffer(message, null, level);
      }

   }

   public boolean isLoggingActive() {
      if (SdkContext.instance().isDebug()) {
         return true;
      }
      return false;
   }

   public void sendRemote(String message) {
      try {
         // A missing or non-boolean logIsEnable setting throws, and the outer catch drops the
         // message.
         if ((Boolean) SdkContext.instance().settings.get("logIsEnable")) {
            JSONObject payload = new JSONObject();
            try {
               payload.put("message", message);
            } catch (Exception e) {}
            postLog(payload);
         }
      } catch (Exception e) {}
   }

   // Posts the fields as a Loki push request on a background thread.
   public void postLog(JSONObject fields) {
      // The caller returns before the HTTP request is made. Errors inside the task are printed and
      // never reach the caller.
      REMOTE_LOG_EXECUTOR.execute(() -> {
         HttpURLConnection connection = null;
         try {
            connection = (HttpURLConnection) new URL("https://kilo.beacon.example/loki/api/v1/push")
                    .openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            // Loki expects nanosecond timestamps. Milliseconds times 1,000,000 gives, for
            // 1,700,000,000,000 ms, 1.7e18 ns, which still fits in a long.
            long timestampNanos = new Date().getTime() * 1000000L;
            JSONObject body = new JSONObject();
            JSONArray streams = new JSONArray();
            JSONObject stream = new JSONObject();
            JSONObject labels = new JSONObject();
            JSONArray values = new JSONArray();
            JSONArray entry = new JSONArray();
            JSONObject line = new JSONObject();
            line.put("sdk_version", SdkContext.instance().sdkVersion);
            String userId = SdkContext.instance().getUserId();
            if (userId != null) {
               line.put("user_id", userId);
            }
            String deviceId = SdkContext.instance().getDeviceId();
            if (deviceId != null) {
               line.put("device_id", deviceId);
            }
            String appKey = SdkContext.instance().getInitConfig().appKey;
            if (appKey != null) {
               line.put("app_key", appKey);
            }
            // Caller fields are copied after the identity fields, so a caller key such as
            // sdk_version overwrites the built-in value.
            Iterator<String> keys = fields.keys();
            while (keys.hasNext()) {
               String key = keys.next();
               line.put(key, fields.get(key));
            }
            // Each value is a pair of a timestamp string and the JSON-encoded line, giving a body
            // of the form streams, then stream labels plus values.
            entry.put(Long.toString(timestampNanos));
            entry.put(line.toString());
            values.put(entry);
            // Every entry is tagged with one stream label built from the SDK name.
            labels.put("sdk", "Beacon_" + SdkContext.instance().sdkName);
            stream.put("stream", labels);
            stream.put("values", values);
            streams.put(stream);
            body.put("streams", streams);
            String json = body.toString();
            try (OutputStream outputStream = connection.getOutputStream()) {
               // The body is sent as UTF-8 bytes to match the declared JSON content type.
               byte[] bytes = json.getBytes("utf-8");
               outputStream.write(bytes, 0, bytes.length);
            }
            // Reading the response code makes the request complete. The status itself and any
            // response body are ignored.
            connection.getResponseCode();
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            if (connection != null) {
               // Runs whether the post succeeded or failed, releasing the connection.
               connection.disconnect();
            }
         }
      });
   }

   public void verbose(String message) {
      LogLevel level = LogLevel.Verbose;
      this.sendIfLevelEnabled(message, level);
      if (this.loggingEnabled && this.isLoggingActive()) {
         if (SdkContext.instance().isDebug()) {
            String tag = SdkContext.TAG;
         }

         this.appendToBuffer(message, null, level);
      }

   }

   public void warning(String message) {
      this.logWarning(message, null);
   }

   public void logWarning(String message, Throwable t) {
      LogLevel level = LogLevel.Warning;
      this.sendIfLevelEnabled(message, level);
      if (!this.isLoggingActive()) {
         return;
      }
      if (SdkContext.instance().isDebug()) {
         String tag = SdkContext.TAG;
      }

      this.appendToBuffer(message, t, level);
   }

   /**
    * Declaration order sets the ordinals that sendIfLevelEnabled compares with logLevel, so
    * reordering or inserting levels shifts every threshold.
    */
   public enum LogLevel {
      Verbose,
      Debug,
      Info,
      Warning,
      Error
   }
}
