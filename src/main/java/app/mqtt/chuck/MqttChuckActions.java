package app.mqtt.chuck;

import D5.i_2;

import R4.f_2;

import app.mqtt.action.MqttChuckAction;
import app.mqtt.action.MqttChuckResult;
import app.mqtt.domain.MqttChuckUseCase;

import kotlin.collections.k_2;

/**
 * Each action subtype, Chuck and Mqtt, goes to its own transformer, built once in the constructor.
 */
public final class MqttChuckActions implements ActionTransformer {
    public MqttChuckActions(MqttChuckUseCase mqttChuckUseCase) {
        i_2.f(mqttChuckUseCase, "mqttChuckUseCase");
        // Both transformers are created once here and reused for every stream passed to
        // transformActions.
        chuckTransformer = actions -> onChuckActions(this, actions);
        mqttTransformer = actions -> onMqttActions(this, actions);
    }

    private final R4.h_2 chuckTransformer, mqttTransformer;

    @Override
    public R4.h_2 transformActions() {
        return actions -> mapActions(this, actions);
    }

    private static final R4.g_2 mapActions(MqttChuckActions self, f_2 actions) {
        i_2.f(self, "this$0");
        i_2.f(actions, "actions");
        // The shared stream goes to mergeSharedActions, so both subtype branches read from the
        // same source.
        return actions.D(shared -> mergeSharedActions(self, (f_2) shared));
    }

    private static final R4.g_2 mergeSharedActions(MqttChuckActions self, f_2 shared) {
        i_2.f(self, "this$0");
        i_2.f(shared, "shared");
        // Both branches are combined, and the combined output is narrowed to MqttChuckResult.
        return f_2.z(k_2.l(new f_2[] {
                shared.C(MqttChuckAction.Chuck.class).i(self.chuckTransformer),
                shared.C(MqttChuckAction.Mqtt.class).i(self.mqttTransformer)
        })).h(MqttChuckResult.class);
    }

    private static final R4.g_2 onChuckActions(MqttChuckActions self, f_2 actions) {
        i_2.f(self, "this$0");
        i_2.f(actions, "actions");
        // The cast relies on only Chuck actions being routed here. Any other type would throw
        // ClassCastException.
        return actions.q(action -> handleChuckAction(self, (MqttChuckAction.Chuck) action));
    }

    private static final R4.g_2 handleChuckAction(MqttChuckActions self, MqttChuckAction.Chuck action) {
        i_2.f(self, "this$0");
        i_2.f(action, "it");
        action.getData();
        // always ends in a NullPointerException
        throw null;
    }

    private static final R4.g_2 onMqttActions(MqttChuckActions self, f_2 actions) {
        i_2.f(self, "this$0");
        i_2.f(actions, "actions");
        // The cast relies on only Mqtt actions being routed here. Any other type would throw
        // ClassCastException.
        return actions.q(action -> handleMqttAction(self, (MqttChuckAction.Mqtt) action));
    }

    private static final R4.g_2 handleMqttAction(MqttChuckActions self, MqttChuckAction.Mqtt action) {
        i_2.f(self, "this$0");
        i_2.f(action, "it");
        action.getData();
        // always ends in a NullPointerException
        throw null;
    }
}
