/*
 * Declares an empty marker interface with no methods.
 */
package sdk.main.core;

public interface Marker {
}
