package app.mqtt.chuck;

/**
 * Single factory method. MqttChuckActions returns a new lambda on every call.
 */
public interface ActionTransformer {
    R4.h_2 transformActions();
}
