/*
 * Declares an empty public interface with no methods.
 */
package sdk.main.core;

public interface Marker2 {
}
