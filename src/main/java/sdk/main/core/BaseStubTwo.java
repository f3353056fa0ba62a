/*
 * Declares an empty abstract class with no fields or methods.
 */
package sdk.main.core;

public abstract class BaseStubTwo {}
