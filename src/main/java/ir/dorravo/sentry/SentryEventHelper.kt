/*
 * Fills an incoming event builder with details of a caught throwable, the host app and the device.
 * Calls on the builder are chained with safe calls, so a null builder or a null result from any
 * call skips the rest of that chain. The first chain always adds fixed values, the package name,
 * the build brand, the message and the exception. The second chain runs only when
 * ComponentHolder.component is a ComponentContainer, and it adds the user id, device ids,
 * stored-event counts, SDK levels and session data.
 */
package ir.dorravo.sentry

import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import io.sentry.event.Event
import io.sentry.event.a
import io.sentry.event.b.c
import io.sentry.event.interfaces.ExceptionInterface
import io.sentry.event.interfaces.UserInterface
import ir.dorravo.Metrix
import ir.dorravo.common.ComponentHolder
import ir.dorravo.common.toReportValue
import ir.dorravo.device.ContextProvider
import ir.dorravo.di.ComponentContainer
import ir.dorravo.events.Event2
import ir.dorravo.messaging.EventType
import ir.dorravo.messaging.SessionStartEvent
import java.util.Date
import java.util.Locale

class SentryEventHelper(
    @JvmField val applicationPackageName: String,
    @JvmField val error: Throwable
) : c {
    /**
     * toString uses Locale.ROOT so the lowercased text does not depend on the device locale; for
     * example, STABLE always yields "stable".
     */
    enum class Environment {
        DEVELOPMENT, ALPHA, BETA, STABLE;

        override fun toString() = name.toLowerCase(Locale.ROOT)
    }

    /**
     * If eventBuilder is null, this does nothing, because each call on it is a safe call.
     */
    override fun a(eventBuilder: a?) {
        eventBuilder
            ?.l("1.1.2")
            ?.h(Environment.STABLE.toString())
            ?.q("app", applicationPackageName)
            ?.q("Brand", Build.BRAND)
            ?.q("Engine", "android")
            ?.j(Event.Level.ERROR)
            ?.k(error.message ?: "")
            ?.n(ExceptionInterface(error))
            // The canonical name only differs when the SDK classes have been obfuscated
            ?.i("Uses Proguard", Metrix::class.java.canonicalName != "ir.dorravo.Metrix")

        (ComponentHolder.component as ComponentContainer?)?.also { component ->
            val device = component.deviceInfo()
            val userIdProvider = component.userIdProvider()
            val storage = component.storageProvider()
            val contextProvider: ContextProvider = component.contextProvider.get()
            val tracker = component.sessionTracker()
            val timeProvider = storage.timeProvider()
            val eventQueue: Iterable<Event2> = component.eventStore.get().storedEvents()
            // Counts the stored events for each event type and places the result under a single
            // key. For example, two SESSION_START events give SESSION_START to 2 inside "Events
            // Count".
            val eventsPerType =
                eventQueue
                    .groupBy({ it.eventType() }, { it })
                    .mapValues { it.value.size }
                    .let { mapOf("Events Count" to it) }

            // This is true when no stored event is a SESSION_START with sessionNumber 0, and it is
            // also true for an empty queue. It assumes that every SESSION_START event is a
            // SessionStartEvent.
            val isSessionFirst =
                    eventQueue
                    .firstOrNull { it.eventType() == EventType.SESSION_START && (it as SessionStartEvent).sessionNumber == 0 } == null

            eventBuilder?.n(UserInterface(
                userIdProvider.userId(),
                null, null, null, mapOf(
                    "Advertisement Id" to device.advertisingInfo.advertisingId,
                    "Android Id" to Settings.Secure.getString(device.context.getContentResolver(), Settings.Secure.ANDROID_ID).toReportValue()
                )))
                ?.r(Date(timeProvider.currentTimeMillis()))
                ?.i("EventStoreStatus", eventsPerType)
                ?.q("minSDKVersion", run {
                    val packageManager = contextProvider.context.packageManager
                    try {
                        // ApplicationInfo.minSdkVersion exists only from API 24. On a lower level,
                        // or without a package manager, the value is null, and it is sent as the
                        // text "null".
                        if (Build.VERSION.SDK_INT >= 24 && packageManager != null) {
                            packageManager.getPackageInfo(contextProvider.context.packageName, 0)
                                ?.applicationInfo?.minSdkVersion
                        } else {
                            null
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        null
                    }
                }.toString())
                ?.q("targetSDKVersion", run {
                    val packageManager = contextProvider.context.packageManager
                    // Unlike minSDKVersion, this has no API level check. A missing package manager
                    // or NameNotFoundException still ends up as the text "null".
                    packageManager?.let {
                        try {
                            it.getPackageInfo(contextProvider.context.packageName, 0)
                                ?.applicationInfo?.targetSdkVersion
                        } catch (e: PackageManager.NameNotFoundException) {
                            null
                        }
                    }
                }.toString())
                ?.q("attributed", isSessionFirst.toString())
                ?.q("sessionNumber", tracker.sessionNumber().toString())
        }
    }
}
