/*
 * Passes the consent intent from a successful SMS Retriever broadcast to the listener; any other
 * action or status is dropped.
 */
package smsconsent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/** The SMS user consent broadcast: a received message's consent prompt goes to the listener. */
class SmsBroadcastReceiver(private val listener: SmsConsentListener) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        // A missing extra, or one that is not a Status, becomes null and counts as failure.
        val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status
        if (status?.statusCode == CommonStatusCodes.SUCCESS) {
            // If the consent extra is absent, the listener gets null.
            listener.onSmsConsentResult(intent.extras?.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT))
        }
    }
}
