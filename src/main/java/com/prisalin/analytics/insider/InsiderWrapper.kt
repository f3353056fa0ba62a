/*
 * Adapts the AnalyticsTracker interface to the Insider SDK, calling its single-letter entry
 * points, mostly inside Dispatcher.run. Companion functions handle setup: init passes the
 * application and partner string, registerCallback relays notification-open payloads to a
 * listener, and setActivity passes an activity class. tag lowercases the title and every attribute
 * pair before handing them on.
 */
package com.prisalin.analytics.insider

import android.app.Application
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderCallbackType
import n8.Dispatcher
import org.json.JSONObject
import com.prisalin.app.android.analytics.AnalyticsTracker
import java.util.Locale

class InsiderWrapper : AnalyticsTracker {
    companion object {
        fun init(application: Application, partner: String) {
            Dispatcher.run {
                Insider.d.g(application, partner)
            }
        }

        fun registerCallback(listener: (JSONObject) -> Unit) {
            Dispatcher.run {
                Insider.d.u { jsonObject, insiderCallbackType ->
                    when (insiderCallbackType) {
                        // Only NOTIFICATION_OPEN reaches the listener; other callback types fall
                        // through the when unhandled.
                        InsiderCallbackType.NOTIFICATION_OPEN -> listener(jsonObject)
                    }
                }
            }
        }

        fun setActivity(activity: Class<*>) {
            // Errors from the SDK are ignored.
            try {
                Insider.d.x(activity)
            } catch (e: Exception) {
            }
        }
    }

    override fun tag(title: String, attrs: MutableMap<String, String>, value: String?) {
        Dispatcher.run {
            // Locale.ENGLISH keeps case mapping fixed; under a Turkish locale "TITLE" would
            // lowercase with a dotless ı.
            Insider.d.C(title.lowercase(Locale.ENGLISH)).also { insiderEvent ->
                attrs.forEach {
                    insiderEvent.g(it.key.lowercase(Locale.ENGLISH), it.value.lowercase(Locale.ENGLISH))
                }
            }.i()
        }
    }
}
