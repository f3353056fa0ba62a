/*
 * Pulls a one-time code out of SMS messages delivered by the Play services SMS Retriever broadcast
 * and hands it to a listener. The listener lives in the companion object, so it is shared by every
 * receiver instance, and only the most recent register call receives codes or timeouts. Until
 * register is called, broadcasts are read but dropped.
 */
package com.prisalin.app.android.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import sms.SmsListener
import java.util.regex.Pattern

class AuthSmsReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Single shared slot: registering a new listener replaces the previous one, and nothing
         * here clears it.
         */
        private var smsListener: SmsListener? = null

        fun register(smsListener: SmsListener) {
            this.smsListener = smsListener
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            // Throws if the broadcast carries no extras.
            val extras = intent.extras!!
            val status = extras[SmsRetriever.EXTRA_STATUS] as Status

            // Only SUCCESS and TIMEOUT are handled; any other status code is ignored.
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    val message = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String?
                    if (message != null) {
                        // The code is the first five-digit number in the message
                        val pattern: Pattern = Pattern.compile("(\\d{5})")
                        val matcher = pattern.matcher(message)
                        // The first five consecutive digits win: "Code 123456" yields "12345".
                        // With no match the listener still gets an empty string rather than no
                        // call.
                        val codeMatched = if (matcher.find()) matcher.group(1) ?: "" else ""
                        smsListener?.onSmsCodeReceived(codeMatched)
                    }
                }
                CommonStatusCodes.TIMEOUT -> {
                    smsListener?.onTimeout()
                }
            }
        }
    }
}
