/*
 * Contract for mapping a Payload forward, or in reverse when the flag is set.
 */
package app.transform;

import app.model.Payload;

public interface Transformer {
    Payload transform(Payload input, boolean reverse);
}
