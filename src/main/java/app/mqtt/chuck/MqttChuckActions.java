/*
 * Turns a stream of MqttChuckAction values into MqttChuckResult values. It shares the incoming
 * stream, splits it by subtype (Chuck or Mqtt), sends each part through its own transformer, and
 * merges the outputs. Each handler calls getData and then throws, so flatMap turns the first
 * routed action into an error that ends the merged stream.
 */
package app.mqtt.chuck;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import app.mqtt.action.MqttChuckAction;
import app.mqtt.action.MqttChuckResult;
import app.mqtt.domain.MqttChuckUseCase;

import kotlin.collections.CollectionsKt;

public final class MqttChuckActions implements ActionTransformer {
    /**
     * The use case is only null-checked, not kept. Both per-subtype transformers are built once
     * and reused by every call to transformActions.
     */
    public MqttChuckActions(MqttChuckUseCase mqttChuckUseCase) {
        Intrinsics.checkNotNullParameter(mqttChuckUseCase, "mqttChuckUseCase");
        chuckTransformer = actions -> onChuckActions(this, actions);
        mqttTransformer = actions -> onMqttActions(this, actions);
    }

    private final io.reactivex.ObservableTransformer chuckTransformer, mqttTransformer;

    @Override
    public io.reactivex.ObservableTransformer transformActions() {
        // Each call returns a new transformer. Each composed stream gets its own publish, so
        // separate pipelines do not share subscriptions.
        return actions -> mapActions(this, actions);
    }

    private static final io.reactivex.ObservableSource mapActions(MqttChuckActions self, Observable actions) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        Intrinsics.checkNotNullParameter(actions, "actions");
        // publish subscribes to the upstream once and gives both ofType branches the same items.
        // Side effects in the upstream therefore run once per item, not once per branch.
        return actions.publish(shared -> mergeSharedActions(self, (Observable) shared));
    }

    private static final io.reactivex.ObservableSource mergeSharedActions(MqttChuckActions self, Observable shared) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        Intrinsics.checkNotNullParameter(shared, "shared");
        // merge interleaves the two branches in arrival order. Actions of any other subtype are
        // dropped by both ofType filters. A non-MqttChuckResult element fails the cast and reaches
        // the subscriber as onError.
        return Observable.merge((Iterable) CollectionsKt.listOf(new Observable[] {
                shared.ofType(MqttChuckAction.Chuck.class).compose(self.chuckTransformer),
                shared.ofType(MqttChuckAction.Mqtt.class).compose(self.mqttTransformer)
        })).cast(MqttChuckResult.class);
    }

    private static final io.reactivex.ObservableSource onChuckActions(MqttChuckActions self, Observable actions) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        Intrinsics.checkNotNullParameter(actions, "actions");
        // The Chuck handler throws from inside the flatMap mapper. RxJava catches that exception
        // and delivers it downstream as onError instead of letting it escape from the caller.
        return actions.flatMap(action -> handleChuckAction(self, (MqttChuckAction.Chuck) action));
    }

    private static final io.reactivex.ObservableSource handleChuckAction(MqttChuckActions self, MqttChuckAction.Chuck action) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        Intrinsics.checkNotNullParameter(action, "it");
        action.getData();
        // always ends in a NullPointerException
        throw null;
    }

    private static final io.reactivex.ObservableSource onMqttActions(MqttChuckActions self, Observable actions) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        Intrinsics.checkNotNullParameter(actions, "actions");
        // The Mqtt actions follow the same flatMap path as the Chuck ones, so a throw in
        // handleMqttAction also ends the stream with onError.
        return actions.flatMap(action -> handleMqttAction(self, (MqttChuckAction.Mqtt) action));
    }

    private static final io.reactivex.ObservableSource handleMqttAction(MqttChuckActions self, MqttChuckAction.Mqtt action) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        Intrinsics.checkNotNullParameter(action, "it");
        action.getData();
        // always ends in a NullPointerException
        throw null;
    }
}
