/*
 * Adapts the Insider SDK to the app. Companion functions start the SDK, log a user in or out, and
 * route its callbacks, while the instance implements AnalyticsTracker by tagging events. All of
 * these except setSplashActivity hand their SDK calls to InsiderExecutor.execute as a block.
 */
package com.prisalin.insider

import android.app.Application
import android.content.Context
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderCallbackType
import com.useinsider.insider.InsiderGender
import com.useinsider.insider.InsiderIdentifiers
import java.util.Date
import java.util.Locale
import logging.Logger
import insidermodel.InsiderEvent2
import lu.InsiderExecutor
import lu.PushPermission
import lu.normalize
import org.json.JSONObject
import com.prisalin.app.android.analytics.AnalyticsTracker

class InsiderWrapper : AnalyticsTracker {

    companion object {

        fun init(application: Application, partner: String){
            InsiderExecutor.execute {
                Insider.Instance.init(application,partner)
            }
        }

        /**
         * Builds identifiers, logs in, sets opt-ins, then applies the profile. The phone is
         * normalized before the blank check, so one that normalizes to blank is dropped. A blank
         * userId is dropped too, but custom identifiers are added as given.
         */
        fun login(context: Context, data: InsiderEvent2)  {
            InsiderExecutor.execute {
                val insiderIdentifier = InsiderIdentifiers()
                data.identity.phone?.normalize()?.let { value ->
                    if (value.isNotBlank()){
                        insiderIdentifier.addPhoneNumber(value)
                    }
                }
                data.identity.userId?.let {
                    if (it.isNotBlank()){
                        insiderIdentifier.addUserID(it)
                    }
                }
                data.identity.customIdentifiers?.forEach {
                    insiderIdentifier.addCustomIdentifier(it.key, it.value)
                }
                Insider.Instance.currentUser.login(insiderIdentifier)
                // SMS opt-in is set to true on every login, while push opt-in follows
                // PushPermission.isGranted for the given context.
                Insider.Instance.currentUser.setSMSOptin(true)
                Insider.Instance.currentUser.setPushOptin(PushPermission.isGranted(context))

                data.profile?.run {
                    name?.let { Insider.Instance.currentUser.setName(it) }
                    surname?.let { Insider.Instance.currentUser.setSurname(it) }
                    // java.util.Date reads the value as milliseconds since the epoch, so 0 gives
                    // the epoch start.
                    birthday?.let { Insider.Instance.currentUser.setBirthday(Date(it.toLong())) }
                    attributes?.forEach {
                        Insider.Instance.currentUser.setCustomAttributeWithString(it.key, it.value)
                    }
                    gender?.let {
                        // Example: 1 maps to MALE and 2 to FEMALE, while any other number, such as
                        // 0 or 3, maps to OTHER.
                        when (it.toInt()) {
                            1 -> Insider.Instance.currentUser.setGender(InsiderGender.MALE)
                            2 -> Insider.Instance.currentUser.setGender(InsiderGender.FEMALE)
                            else -> Insider.Instance.currentUser.setGender(InsiderGender.OTHER)
                        }
                    }
                    // These are set after attributes, so when a key appears in both, the
                    // additionalCustomerAttributes value is the last one sent.
                    additionalCustomerAttributes?.forEach {
                        Insider.Instance.currentUser.setCustomAttributeWithString(it.key, it.value)
                    }
                    // Removals run last, so a key also listed in either attribute map ends with an
                    // unset after its set.
                    removedAttributes?.forEach {
                        Insider.Instance.currentUser.unsetCustomAttribute(it)
                    }
                }
            }
        }

        fun logout(){
            InsiderExecutor.execute {
                Insider.Instance.getCurrentUser().logout()
            }
        }

        /**
         * Only NOTIFICATION_OPEN payloads reach listener; the other callback types are just
         * logged.
         */
        fun registerCallback(listener: (JSONObject) -> Unit) {
            InsiderExecutor.execute {
                Insider.Instance.registerInsiderCallback { jsonObject, insiderCallbackType ->
                    when (insiderCallbackType) {
                        InsiderCallbackType.NOTIFICATION_OPEN -> {
                            Logger.log("[NOTIFICATION_OPEN]: ${jsonObject}")
                            listener(jsonObject)
                        }
                        InsiderCallbackType.INAPP_BUTTON_CLICK -> Logger.log("[INAPP_BUTTON_CLICK]: ${jsonObject}")
                        InsiderCallbackType.TEMP_STORE_PURCHASE -> Logger.log("[TEMP_STORE_PURCHASE]: ${jsonObject}")
                        InsiderCallbackType.TEMP_STORE_ADDED_TO_CART -> Logger.log("[TEMP_STORE_ADDED_TO_CART]: ${jsonObject}")
                        InsiderCallbackType.TEMP_STORE_CUSTOM_ACTION -> Logger.log("[TEMP_STORE_CUSTOM_ACTION]: ${jsonObject}")
                    }
                }
            }
        }

        /**
         * Called directly rather than through InsiderExecutor, and any Exception it throws is
         * caught and dropped.
         */
        fun setSplashActivity(activity: Class<out Any>){
            try {
                Insider.Instance.setSplashActivity(activity)
            } catch (e: Exception) {
            }
        }

    }

    override fun tag(title: String, attrs: Map<String, String>, userId: String?) {
        InsiderExecutor.execute {
            // The title, parameter keys and values are lowercased with Locale.ENGLISH so the
            // result does not depend on the device locale; for example, Add_To_Cart becomes
            // add_to_cart.
            Insider.Instance.tagEvent(title.lowercase(Locale.ENGLISH)).run {
                attrs.forEach {
                    addParameterWithString(it.key.lowercase(Locale.ENGLISH), it.value.lowercase(Locale.ENGLISH))
                }
                build()
            }
        }
    }

    override fun trackScreen(title: String) {
    }

}
