/*
 * Receives SMS Retriever broadcasts and forwards the outcome to one listener held in the companion
 * object, so setListener must be called before a broadcast arrives or the result is dropped. On
 * success the first five-digit run in the message is passed on. On timeout the listener is told
 * so, and other status codes are ignored.
 */
package com.prisalin.login.utils.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.util.regex.Pattern
import sms.SmsListener

class AuthSmsReceiver : BroadcastReceiver() {
    companion object {
        fun setListener(smsListener: SmsListener?) {
            AuthSmsReceiver.smsListener = smsListener
        }

        /**
         * Shared by every receiver instance; setting a new listener replaces the previous one.
         */
        private var smsListener: SmsListener? = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras!!
            val status = extras[SmsRetriever.EXTRA_STATUS] as Status
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Get SMS message contents
                    val message = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String?
                    if (message != null) {
                        //Extract the authentication code
                        val pattern = Pattern.compile("(\\d{5})") // 5 digit code as password
                        val matcher = pattern.matcher(message)
                        var code = ""
                        // find takes the first five digits of any longer run, so "code 1234567"
                        // gives "12345"; with no match the listener still gets the empty string.
                        if (matcher.find()) {

                            code = matcher.group(1) ?: ""
                        }
                        smsListener?.onSmsReceived(code)
                    }
                }

                CommonStatusCodes.TIMEOUT -> {
                    // Waiting for SMS timed out
                    smsListener?.onSmsTimeout()
                }
            }
        }
    }
}
