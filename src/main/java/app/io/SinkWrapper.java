/*
 * Exposes an Okio Sink together with a release method.
 */
package app.io;

import okio.Sink;

public interface SinkWrapper {
    Sink sink();

    void release();
}
