package app.usecase;

/**
 * Base of the device checks in app.check: each holds its inputs, and those that detect something
 * give their answer through their own evaluate.
 */
public abstract class UseCase {
}
