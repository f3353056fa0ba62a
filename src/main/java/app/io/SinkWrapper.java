package app.io;

import n6.u_2;

/**
 * Exposes a sink together with release. How they pair is left to implementations.
 */
public interface SinkWrapper {
    u_2 sink();

    void release();
}
