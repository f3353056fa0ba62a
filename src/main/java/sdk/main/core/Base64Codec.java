/*
 * Decodes a standard Base64 string and folds the resulting bytes into one long value, most
 * significant byte first.
 */
package sdk.main.core;

import android.util.Base64;

import nullsafe.NullChecks;

public abstract class Base64Codec {

    public static final long decodeLong(String value) {
        return decodeBase64ToLong(value);
    }

    // Reads the decoded bytes as a big-endian unsigned number.
    private static final long decodeBase64ToLong(String value) {
        byte[] bytes = Base64.decode(value, 0);
        NullChecks.checkNotNull(bytes);
        long result = 0L;

        for (byte b : bytes) {
            // Each step shifts in the next unsigned byte, so bytes 0x01 0x02 give 258. With more
            // than eight bytes, the leading ones are shifted out.
            result = (result << 8) + (b & 255);
        }

        return result;
    }
}
