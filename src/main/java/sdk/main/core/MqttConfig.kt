/*
 * Holds MQTT connection settings read through Gson names, with getters that fill in fallbacks for
 * a missing host, a zero port or a blank username.
 */
package sdk.main.core

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class MqttConfig(
    @SerializedName("host") private val hostValue: String? = null,

    @SerializedName("port") private val portValue: Int = 8883,

    @SerializedName("username") private var usernameValue: String? = "androidsdk-2.0.0-consumer",

    @SerializedName("password") private val passwordValue: String? = "MQTT_PASSWORD_PLACEHOLDER"
) {

    // A missing or blank username is replaced once by a random one and kept.
    val username: String
        get() {
            if (usernameValue.isNullOrBlank()) {
                usernameValue = UUID.randomUUID().toString()
            }
            return usernameValue ?: ""
        }

    val password: String
        get() = passwordValue ?: ""

    val port: Int
        get() {
            // A port of 0 becomes 1883, while any other value, such as the default 8883, passes
            // through.
            return if (portValue != 0)
                portValue
            else 1883
        }

    /**
     * A null host defers to the factory's broker host on every call.
     */
    fun getHost() = hostValue ?: MqttClientFactory.getMqttBrokerHost()

    companion object {
        fun getDefault(): MqttConfig = DEFAULT_CONFIG

        // Each getDefault call returns this one instance, so a username generated on it is shared
        // by all callers.
        private val DEFAULT_CONFIG = MqttConfig()
    }
}
