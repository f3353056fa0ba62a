/*
 * Checked exception carrying only an integer code, which getMessage returns as decimal text, e.g.
 * code 42 gives the message "42".
 */
package com.prisalin.sdk.error;

public class SdkException extends Exception {
    private final int errorCode;

    public SdkException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return String.valueOf(errorCode);
    }
}
