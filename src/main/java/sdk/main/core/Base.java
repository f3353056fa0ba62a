/*
 * Declares an empty abstract class with no members or behavior.
 */
package sdk.main.core;

public abstract class Base {
}
