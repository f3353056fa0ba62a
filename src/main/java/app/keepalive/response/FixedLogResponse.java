/*
 * LogResponse that returns the wait time fixed at construction.
 */
package app.keepalive.response;

final class FixedLogResponse extends LogResponse {
    private final long waitMillis;

    FixedLogResponse(long waitMillis) {
        this.waitMillis = waitMillis;
    }

    @Override
    public long getNextRequestWaitMillis() {
        return this.waitMillis;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality compares the wait time against any LogResponse, not only this class.
        if (!(obj instanceof LogResponse) || this.waitMillis != ((LogResponse) obj).getNextRequestWaitMillis()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long millis = this.waitMillis;
        // Folds the long's upper 32 bits into the lower ones, as Long.hashCode does, then XORs
        // with 1000003; equal wait times always hash alike.
        return 1000003 ^ ((int) (millis ^ (millis >>> 32)));
    }

    @Override
    public String toString() {
        return "LogResponse{nextRequestWaitMillis=" + this.waitMillis + "}";
    }
}
