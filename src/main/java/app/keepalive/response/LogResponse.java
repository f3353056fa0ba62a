/*
 * Parses a JSON object for its nextRequestWaitMillis field and wraps the value in a
 * FixedLogResponse through fromWaitMillis.
 */
package app.keepalive.response;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

public abstract class LogResponse {
    static LogResponse fromWaitMillis(long waitMillis) {
        return new FixedLogResponse(waitMillis);
    }

    public abstract long getNextRequestWaitMillis();

    public static LogResponse parse(Reader reader) throws IOException {
        JsonReader jsonReader = new JsonReader(reader);
        try {
            jsonReader.beginObject();
            while (true) {
                if (jsonReader.hasNext()) {
                    if (jsonReader.nextName().equals("nextRequestWaitMillis")) {
                        // Accepts the number as a JSON string or a JSON number, so "5000" and 5000
                        // both yield 5000; the first matching field wins and the rest of the
                        // object is not read.
                        long waitMillis = jsonReader.peek() == JsonToken.STRING ? Long.parseLong(jsonReader.nextString()) : jsonReader.nextLong();
                        return fromWaitMillis(waitMillis);
                    }
                    // Any other field is skipped whole, nested objects included.
                    jsonReader.skipValue();
                } else {
                    // Reaching the end of the object without finding the field is an error.
                    throw new IOException("Response is missing nextRequestWaitMillis field.");
                }
            }
        } finally {
            // Closing the JsonReader also closes the Reader passed in, on success and on failure.
            jsonReader.close();
        }
    }
}
