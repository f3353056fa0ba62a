package app.keepalive;

/** One unit of keep-alive work, run by whoever schedules it. */
public interface KeepAliveTask {
    void execute();
}
