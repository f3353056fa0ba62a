/*
 * Runs as a WorkManager job that starts a background thread and returns success at once, so the
 * thread's work outlives doWork. The thread first offers any message saved in CacheStore to
 * displayMessage2, then derives a numeric app id from the Base64 remote-config id, builds an inbox
 * topic from the user or advertising id, connects an MQTT client with MqttConfig values and
 * subscribes. Each incoming JSON payload goes to displayMessage2, which either posts a
 * notification through CoreProxy or saves the message in CacheStore with an expiry. A displayed
 * flag carried through these calls, together with the hour window from isOutsideDndHours, picks
 * between showing and saving.
 */
package sdk.main.core

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.gojek.courier.QoS
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import java.util.Date
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource

/**
 * Worker that shows a cached push amplifier message and listens over MQTT
 * for new inbox messages addressed to this device.
 */

class PushAmpWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {
    private var threadStarted = false
    /**
     * Assigned in doWork; doWork does not join it.
     */
    private lateinit var workerThread: Thread
    /**
     * Assigned on the worker thread in checkAndSubscribe, so it is uninitialized until that thread
     * reaches the client creation.
     */
    private lateinit var mqttClient: E1.e_2

    /**
     * Result.success() is returned without waiting for the subscription, so a failure on the
     * thread is only logged and never turns into a failed result.
     */
    override fun doWork(): Result {
        val app = applicationContext
        // Passed by value, so the thread works on its own copy and this variable stays false.
        var messageDisplayedInThisSession = false

        SdkCore.instance()!!.moduleLog.debug("[PUSH_AMP] " + "WORKER is starting")

        workerThread = Thread(Runnable {
            checkAndSubscribe(app, messageDisplayedInThisSession)
        })
        workerThread.start()
        threadStarted = true
        SdkCore.instance()!!.moduleLog
            .info("[PUSH_AMP] " + "WORKER Thread started " + workerThread.getId())
        return Result.success()
    }

    /**
     * Handed to the MQTT configuration as its pingSender.
     */
    private val messageStore = u2.g_2.a.b(
        applicationContext,
        u2.f_2(100L),
    )

    /**
     * Registered as the eventHandler of the MQTT configuration.
     */
    private val mqttListener: T1.b_2 = object : T1.b_2 {
        override fun a(mqttEvent: T1.c_2) {
            lastCheckTime + timeout
        }
    }

    /**
     * Any exception before the subscription is logged by the outer catch and ends the attempt
     * without retry.
     */
    private fun checkAndSubscribe(context: Context, displayed: Boolean) {
        try {
            // A local var rather than the parameter so the message callback below can reassign it
            // between deliveries.
            var displayed = displayed
            lastCheckTime = TimeSource.Monotonic.markNow()
            SdkCore.instance()!!.moduleLog.debug("[PUSH_AMP] " + "WORKER check with backend")

            // 1. check cache for pending messages
            val cachedMessage: CachedMessage? = CacheStore.getCachedMessage(context)
            if (cachedMessage != null) {
                val cachedData = cachedMessage.data
                // The result replaces the flag. A cached message that is shown sets it to true, so
                // the next incoming message is saved instead of shown.
                displayed = cachedData != null && displayMessage2(cachedData, null, displayed, context)
            }

            val userId = SdkCore.instance()?.userId()
            val aid = SdkCore.instance()?.advertisingId()
            val mqttConfig: MqttConfig = MqttConfig()
            // Prefers the user id. For example, userId "42" gives "U42", and with no user id an
            // advertising id "x" gives "Ax".
            val receiverId =
                if (userId != null) "U$userId" else if (aid != null) "A$aid" else null
            val applicationId: String? = SdkCore.instance()?.remoteConfig?.encodedId
            // Without an encoded application id there is no topic, so nothing is subscribed.
            if (applicationId == null) {
                return
            }
            val bytes = Base64.decode(applicationId, Base64.DEFAULT)

            // read the decoded bytes as one big-endian number
            var appId = 0L
            for (b in bytes) {
                appId = (appId shl 8) + (b.toInt() and 0xff)
            }
            // Returns when there is no advertising id even if a user id exists. Past this check
            // receiverId is never null.
            if (applicationId == null || aid == null) {
                return
            }

            // With appId 258 and aid "x": device "ANDROID_258_x" and topic "IN_BOX/258/U42", or
            // "IN_BOX/258/Ax" without a user id.
            val deviceId = "ANDROID_" + appId + "_" + aid
            val topic = "IN_BOX/" + appId + "/" + receiverId
            val mqttConfiguration = G1.b_2(
                logger = G1.a_2.a,
                authenticator = object : D1.a_2 {
                    // Whenever asked, it returns the given options with the MqttConfig password
                    // set again.
                    override fun a(connectOptions: Z1.c_2, forceRefresh: Boolean): Z1.c_2 {
                        return connectOptions.p().s(mqttConfig.password).a()
                    }
                },
                eventHandler = mqttListener,
                pingSender = messageStore,
                mqttInterceptorList = emptyList(),
                persistenceOptions = F1.c_2.a_2(100, false),
            )
            val gson = Gson()

            mqttClient = K1.d_2.a.a(context, mqttConfiguration)
            // One server: a missing host becomes "". Port 8883 uses the "ssl" scheme and any other
            // port "tcp". The device id is the client id.
            val connectOptions = Z1.c_2.a_2()
                .t(
                    listOf(
                        Z1.e_2(
                            mqttConfig.host ?: "",
                            mqttConfig.port,
                            if (mqttConfig.port == 8883) {
                                "ssl"
                            } else {
                                "tcp"
                            },
                        ),
                    ),
                )
                .c(deviceId)
                .A(mqttConfig.username)
                .s(mqttConfig.password)
                .b(false)
                .r(Z1.b_2(30))
                .a()
            // Connect is issued before subscribing so the subscription targets this session.
            mqttClient.i(connectOptions)
            SdkCore.instance()?.moduleLog
                ?.info("[PUSH_AMP] " + "Worker subscribe " + " TOPIC: " + topic + " with deviceId " + deviceId)
            // Requests MQTT QoS 2, exactly-once delivery, for the inbox topic.
            mqttClient.k(
                topic to QoS.TWO,
            )
            mqttClient.b(
                topic,
                object : M1.a_2 {
                    override fun a(mqttMessage: N1.a_2) {
                        try {
                            // Any payload that is not of this type throws and is logged by the
                            // inner catch, so one bad message does not stop the listener.
                            val bytes = (mqttMessage.a() as m1.b_2.a_2).a()
                            val msg =
                                String(bytes, Charsets.UTF_8)
                            val mapType =
                                object :
                                    TypeToken<Map<String, Any>>() {}
                                    .type

                            // Gson turns untyped JSON numbers into Double, which is why
                            // displayMessage2 casts time_to_live to Double.
                            val campaign: Map<String, Any> = gson.fromJson(msg, mapType)
                            val data = campaign["data"] as MutableMap<String, String>
                            val ttl: Any? = campaign["time_to_live"]
                            SdkCore.instance()!!.moduleLog
                                .debug("[PUSH_AMP] " + "received an inbox message with payload: " + msg)

                            // Messages whose data has no "id" are logged but neither shown nor
                            // cached.
                            if (data["id"] != null) {
                                displayed = displayMessage2(data, ttl, displayed, context)
                                SdkCore.instance()!!.moduleLog
                                    .sendRemote("[PUSH_AMP] " + "displayed a message (" + displayed + ") with id: " + data["id"] as String?)
                            }
                        } catch (e: Exception) {
                            SdkCore.instance()!!.moduleLog
                                .errorMessage("[PUSH_AMP] " + "parsing message failed: " + e.message)
                        }
                    }
                },
            )
        } catch (e: Exception) {
            SdkCore.instance()!!.moduleLog
                .errorMessage("[PUSH_AMP] " + "the whole things goes wrong" + e.message)
        }
    }

    /**
     * Returns true only when CoreProxy reports the notification as shown. The caching branch
     * always returns false, so after one message is cached the next may be shown again.
     */
    fun displayMessage2(
        msg: Map<String, Any?>,
        expireTime: Any?,
        displayed: Boolean,
        context: Context,
    ): Boolean {
        var displayed = displayed

        /*1. if the message was not displayed within this session
        and the current time is not inside the DnD check if dndHours are set
        then create a notification  and display it*/

        if (displayed || isOutsideDndHours) {
            /* if the message has to be dind or was already displayed then save
            it in the cache message */
            var mCachedMessage: CachedMessage? = null
            // Expiry is now plus time_to_live seconds. For example, 3600.0 gives one hour from
            // now, while a null or non-Double value gives 28 days.
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            try {
                if (expireTime == null) {
                    calendar.add(Calendar.DAY_OF_MONTH, 28)
                } else {
                    calendar.add(Calendar.SECOND, (expireTime as Double).toInt())
                }
            } catch (ignored: Exception) {
                // if parsing fails, we switch go just simple 28 days ttl.
                calendar.add(Calendar.DAY_OF_MONTH, 28)
            }
            // Without an id, null is what reaches CacheStore.save.
            val id = msg["id"] as String?
            if (id != null) {
                mCachedMessage = CachedMessage(
                    id,
                    false,
                    calendar.time,
                    msg,
                )
            }
            CacheStore.save(mCachedMessage, context, false)
            return false
        } else {
            // Starts from the app icon and is replaced by the manifest meta-data value under
            // ICON_META_DATA_KEY. A missing meta-data bundle throws and leaves the default in
            // place.
            var icon = context.applicationInfo.icon
            try {
                val ai = context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA,
                )
                val bundle = ai.metaData
                icon = bundle.getInt(NotificationHelper.ICON_META_DATA_KEY, context.applicationInfo.icon)
            } catch (ignored: Exception) {
                // if loading the icon fails just pass over this
            }
            // The stored campaign channel is used when present, else the fixed default channel id.
            val CHANNEL_ID: String = CacheStore.getCampaign(context) ?: "INT_TMP_MARKETING_AMPLIFIER"
            displayed = CoreProxy.displayMessage(
                context,
                msg,
                CHANNEL_ID,
                icon,
                null,
            )
        }
        return displayed
    }

    // check the time range where a message should be displayed (hours are read from storage)
    private val isOutsideDndHours: Boolean
        get() {
            // Shows only for hours in [from + 1, to). With from 8 and to 20, hours 9 to 19 return
            // false (show), while 8 and 20 return true (save). If from + 1 >= to, every hour
            // saves.
            try {
                val consentFrom: Int =
                    SdkCore.instance()!!.storage.get("pushAmpDDFrom") as Int
                val consentTo: Int =
                    SdkCore.instance()!!.storage.get("pushAmpDDTo") as Int
                val calendar = Calendar.getInstance()
                val hourOfDay = calendar[Calendar.HOUR_OF_DAY]
                val isInsideTimeRange = (consentFrom + 1 <= hourOfDay) && (hourOfDay < consentTo)
                SdkCore.instance()?.moduleLog?.debug(
                    "[PUSH_AMP] " + "DnD from " + consentFrom +
                        ", DnDTo  " + consentTo + ", hourOfDay " + hourOfDay +
                        ", " + "DND APPLIED? " +
                        (consentFrom + 1 > hourOfDay || hourOfDay >= consentTo),
                )
                return !isInsideTimeRange
            } catch (e: Exception) {
                // Missing or non-Int stored hours make the cast throw, so every message is then
                // saved rather than shown.
                return true
            }
        }

    /**
     * Reset at the start of each checkAndSubscribe run.
     */
    private var lastCheckTime = TimeSource.Monotonic.markNow()
    val timeout = 180.seconds
}
