/*
 * Receives the SMS Retriever broadcast and passes a six-digit code, or a timeout, to one listener
 * kept in the companion object. Because that listener is static, every receiver instance shares
 * it. It has to be set before the broadcast arrives, or the result is dropped, and cleared
 * afterwards, or a stale listener is called.
 */
package com.prisalin.ui.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.util.regex.Matcher
import java.util.regex.Pattern

class OtpRetriever : BroadcastReceiver() {

    companion object {
        /**
         * Only one listener exists at a time; each setListener call replaces the previous one.
         */
        private var listener: OtpListener? = null

        fun setListener(listener: OtpListener?) {
            this.listener = listener
        }

        fun clearListener() {
            setListener(null)
        }
    }

    interface OtpListener {
        fun onOtpReceived(otp: String)
        fun onTimeout()
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "com.google.android.gms.auth.api.phone.SMS_RETRIEVED") {
            val extras = intent.extras!!
            // The status code picks the branch, and codes other than SUCCESS and TIMEOUT produce
            // no callback.
            val status = extras.get(SmsRetriever.EXTRA_STATUS) as Status

            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // A null message means no callback at all.
                    val message = extras.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String?
                    message?.let {
                        // The first six-digit group in the SMS is taken as the code
                        val pattern = Pattern.compile("(\\d{6})")
                        val matcher: Matcher = pattern.matcher(message)
                        // Without a six-digit run the listener still receives an empty string; a
                        // longer run gives its first six digits, so "1234567" yields "123456".
                        val otpCode: String = if (matcher.find()) {
                            matcher.group(1) ?: ""
                        } else ""

                        listener?.onOtpReceived(otpCode)
                    }
                }

                CommonStatusCodes.TIMEOUT -> {
                    listener?.onTimeout()
                }
            }
        }
    }
}
