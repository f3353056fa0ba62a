package app.mqtt.domain

/** The MQTT inspector's use case, handed to chuck.MqttChuckActions (which calls none of it). */
class MqttChuckUseCase
