/*
 * Singleton that builds one MQTT client on the first initialize call, keeps connectionState
 * current from client events, and subscribes to an app-config topic whose JSON messages update the
 * dynamic config. An in-app topic is derived from the user and device id flows and debounced, and
 * initIAM launches collectors that rerun onTopicAndConnectionChanged whenever the topic or
 * connection state changes, acting only while connected. All flows and collectors live in the
 * object's own main-thread scope. initialize must run before anything reaches mqttClient, because
 * setUpMqttClient is what assigns it.
 */
package sdk.main.core

import android.app.Application
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import com.gojek.courier.QoS
import com.gojek.mqtt.client.model.ConnectionState
import history.HistoryStateFlow
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.UUID
import org.json.JSONObject
import sdk.main.core.ext.withHistory

/**
 * MqttController manages the MQTT connection lifecycle for IAM
 */
object MqttController : DefaultLifecycleObserver, CoroutineScope {

    /**
     * Main dispatcher with a SupervisorJob, so a failing collector does not cancel topicState's
     * sharing or the other collectors.
     */
    override val coroutineContext: CoroutineContext =
        CoroutineScope(Dispatchers.Main + SupervisorJob()).coroutineContext

    private lateinit var app: Application
    private lateinit var mqttClient: E1.e_2
    private var initialized = false

    // State flows
    private val configState = HistoryStateFlow(MqttConfig())
    private val foregroundState = MutableStateFlow(false)
    private val userIdState = MutableStateFlow<String?>(null)
    private val deviceIdState = MutableStateFlow<String?>(null)


    /**
     * User id wins over device id: userId "42" gives topic "IN_APP/<app id>/U42", and with no user
     * id, deviceId "d1" gives "IN_APP/<app id>/Ad1". The 100 ms debounce merges the two
     * back-to-back id updates in initialize into one emission, and Eagerly with a null initial
     * value keeps value readable before any collector starts.
     */
    private val topicState = combine(userIdState, deviceIdState) { userId, deviceId ->
        buildTopic(userId, deviceId)
    }.debounce(100).stateIn(
        scope = this,
        started = SharingStarted.Eagerly,
        initialValue = null
    ).withHistory(this)

    private val shouldConnectState = combine(configState, foregroundState) { config, isForeground ->
        config to isForeground
    }

    /**
     * Starts as INITIALISED and is overwritten from the client on every MQTT event.
     */
    private val connectionState = MutableStateFlow(ConnectionState.INITIALISED)

    private val subscriptions = V4.a_2()

    // Sets the configured password on the MQTT connect options
    private class ConnectOptionsModifier : D1.a_2 {
        // Reads configState at connect time, so each connect uses the current password; the
        // boolean argument is ignored.
        override fun a(connectOptions: Z1.c_2, v: Boolean): Z1.c_2 {
            val config = configState.value
            return connectOptions.p()
                .s(config.password)
                .a()
        }
    }

    // MQTT event listener, keeps the connection state up to date
    private val mqttEventListener = object : T1.b_2 {
        override fun a(mqttEvent: T1.c_2) {
            SdkContext.getInstance()?.log?.info("[MQTT_CONTROLLER] Connection: Received event: $mqttEvent")
            // Takes the state from the client itself on each event instead of deriving it from the
            // event type.
            connectionState.value = mqttClient.d()
            
            (mqttEvent as? T1.c_2.g_2)?.let { event ->
                event.c().printStackTrace()
            }
        }
    }

    /**
     * Dynamic Config payload listener class.
     */
    internal class DynamicConfigReceiver : M1.a_2 {
        override fun a(mqttMessage: N1.a_2) {
            try {
                // A payload of any other type makes this cast throw, which ends in the catch below
                // just like invalid JSON.
                val payload = mqttMessage.a() as m1.b_2.a_2
                val json = String(payload.a(), Charsets.UTF_8)
                val obj = JSONObject(json)
                SdkContext.getInstance().log.debug("[MQTT_CONTROLLER] dynamic config received $obj")
                SdkContext.getInstance().dynamicConfig.update(obj, false)
            } catch (ex: Exception) {
                SdkContext.getInstance().log.debug("[MQTT_CONTROLLER] dynamic config failed to parse ... ")
            }
        }
    }

    /**
     * Initialize and setup the MQTT connection properties and listeners
     */
    fun initialize(context: Context) {
        // A repeat call only logs and returns, leaving the existing client and subscriptions in
        // place.
        if (initialized) {
            SdkContext.getInstance()?.log?.info("[MQTT_CONTROLLER] Connection: initialized before!")
            return
        }

        initialized = true
        SdkContext.getInstance()?.log?.info("[MQTT_CONTROLLER] Connection: init connection ")
        
        // Keeping the application context avoids holding on to an Activity.
        this.app = context.applicationContext as Application

        // Set initial IDs
        this.updateUserId(SdkContext.getInstance()?.getUserId())
        this.updateDeviceId(SdkContext.getInstance()?.getDeviceId())
        // Must come before mqttClient.i below, because this is where mqttClient is assigned.
        this.setUpMqttClient()

        // Connect the client with the device based client id
        val deviceId = buildDeviceId()
        // Falls back to a random "clientId-" prefixed id when the app key or device ID is missing.
        val client_connection = MqttClientFactory.createMqttClient(deviceId?: "clientId-${UUID.randomUUID()}")
        mqttClient.i(client_connection)

        //subscribe to the config topic to receive app config.
        val app_id = SdkContext.getInstance()?.getConfig()?.appKey?.let { Base64Codec.decodeLong(it) }
        if (app_id!=null) {
            val dynamic_config_topic = "APP_CONFIG/${app_id}"
            SdkContext.getInstance()?.log?.info("[MQTT_CONTROLLER] Connection: connect to config topic: $dynamic_config_topic")
            mqttClient.k(dynamic_config_topic to QoS.TWO)
            mqttClient.b(dynamic_config_topic, DynamicConfigReceiver())
        }
    }

    /**
     * With app id 7 and device id "abc" the result is "ANDROID_7_abc"; if either is missing the
     * result is null, although the log line still prints the null values.
     */
    private fun buildDeviceId(): String? {
        val clientId = deviceIdState.value?.let {"${it}"}

        val app_id = SdkContext.getInstance()?.getConfig()?.appKey?.let { Base64Codec.decodeLong(it) }
        SdkContext.getInstance()?.log?.info("[MQTT_CONTROLLER] Connection: DEVICE ID: ANDROID_${app_id}_$clientId")
        return if (app_id != null && clientId != null) {
            "ANDROID_${app_id}_$clientId"}
        else null
    }


    /**
     * Setup MQTT client and create the courier service
     */
    private fun setUpMqttClient() {
        val appPackageName = G1.a_2

        // MQTT Config
        val mqttConfig = G1.b_2(
            appPackageName = appPackageName,
            mqttEventListener = mqttEventListener,
            connectOptionsModifier = ConnectOptionsModifier(),
            mqttServices = listOf(),
            traceConfig = F1.c_2.a_2(100, false),
            reconnectionConfig = F1.a_2(
                keepAliveConfig = Z1.a_2(1, 9, 2, 10, u2.g_2.a(app, u2.f_2())),
                initialReconnectionWaitInSecs = 30,
                reconnectionWaitFactor = 45,
                minReconnectionWaitInSecs = 10L,
                maxReconnectionWaitInSecs = 60L
            ),
            stats = u2.g_2.b(app, u2.f_2())
        )

        // Client builder
        mqttClient = K1.d_2.a(app, mqttConfig)

        val messageStatusListener = listOf(
            u1.c_2()
        )
        val cdpEventListener = listOf(
            t1.b_2()
        )
        val marker = m1.a_2.a_3(mqttClient, messageStatusListener, cdpEventListener, appPackageName)
        m1.a_2(marker).a(Marker::class.java)
    }

    /**
     * Initialize Mqtt IAM connection
     */
    fun initIAM() {
        // true marks a topic change and false a connection change; collectLatest cancels a
        // still-running handler when a newer value arrives. Each call launches another pair of
        // collectors.
        topicState.launchCollector { onTopicAndConnectionChanged(true) }
        connectionState.launchCollector { onTopicAndConnectionChanged(false) }
    }

    private fun onTopicAndConnectionChanged(topicChanged: Boolean) {
        SdkContext.getInstance()?.log?.info("[MQTT_CONTROLLER] Connection: topicAndConnectionStateChanged....")
        val currentConnectionState = connectionState.value
        // A topic that changes while disconnected is handled later, because the connection
        // collector reruns this once the state turns CONNECTED.
        if(currentConnectionState == ConnectionState.CONNECTED){
            try{
                // Null when the app key is missing or both ids are missing.
                val currentTopic = topicState.value
                if (currentTopic != null) {

                    subscriptions.e()
                    // courierService is never assigned, so this always fails
                    throw UninitializedPropertyAccessException("lateinit property courierService has not been initialized")
                    }
            }
            catch (e: Exception){
                // Exceptions are printed and swallowed, so the collectors keep running.
                e.printStackTrace()
            }

        }
    }

    /**
     * Launched in the object's scope, so collection runs on Main until that scope is cancelled.
     */
    private fun <T> Flow<T>.launchCollector(
        action: suspend (T) -> Unit
    ) {
        launch {
            this@launchCollector.collectLatest(action)
        }
    }

    fun onAppForeground() {
        // Feeds shouldConnectState together with configState.
        foregroundState.value = true
    }

    fun onAppBackground() {
        foregroundState.value = false
    }

    fun updateUserId(userId: String?) {
        SdkContext.getInstance()?.log?.info("[MQTT_CONTROLLER] Connection: updatedUserId: $userId")
        userIdState.value = userId
    }

    fun updateDeviceId(deviceId: String?) {
        SdkContext.getInstance()?.log?.info("[MQTT_CONTROLLER] Connection: updatedDeviceId: $deviceId")
        deviceIdState.value = deviceId
    }

    private fun buildTopic(userId: String?, deviceId: String?): String? {
        // A blank id still counts as present, since only null falls through to the next option.
        val topicId = userId?.let { "U$it" } ?: deviceId?.let { "A$it" }
        val app_id = SdkContext.getInstance()?.getConfig()?.appKey?.let { Base64Codec.decodeLong(it) }
        SdkContext.getInstance()?.log?.info("[MQTT_CONTROLLER] Connection: TOPIC: IN_APP/${app_id}/$topicId")
        return if (app_id != null && topicId != null) {
            "IN_APP/${app_id}/$topicId"}
        else null
    }
}
