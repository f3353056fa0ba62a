package app.mqtt.action

/** What chuck.MqttChuckActions turns its actions into. */
interface MqttChuckResult
