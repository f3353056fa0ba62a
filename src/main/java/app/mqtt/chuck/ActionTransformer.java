/*
 * Supplies an RxJava ObservableTransformer for a stream of actions.
 */
package app.mqtt.chuck;

public interface ActionTransformer {
    io.reactivex.ObservableTransformer transformActions();
}
