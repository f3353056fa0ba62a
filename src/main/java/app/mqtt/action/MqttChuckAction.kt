package app.mqtt.action

/** An action of the MQTT inspector (chuck.MqttChuckActions): a Chuck or an Mqtt action, each with its data. */
sealed class MqttChuckAction {
    class Chuck(val data: Any?) : MqttChuckAction()
    class Mqtt(val data: Any?) : MqttChuckAction()
}
