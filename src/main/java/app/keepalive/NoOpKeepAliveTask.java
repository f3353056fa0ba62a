/*
 * KeepAliveTask whose execute returns at once without doing any work.
 */
package app.keepalive;

public final class NoOpKeepAliveTask implements KeepAliveTask {
    @Override
    public void execute() {
    }
}
