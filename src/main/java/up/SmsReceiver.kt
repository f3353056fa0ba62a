/*
 * Receives Play Services' SMS-retrieved broadcast and, when retrieval succeeded, hands its consent
 * intent to the launcher to start.
 */
package up

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/** The SMS user consent broadcast: a message found hands its consent prompt to [launcher]. */
class SmsReceiver(private val launcher: ConsentIntentLauncher) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored.
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        // A missing extras bundle or status, or a status of the wrong type, ends quietly.
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        // Timeouts and any other non-success status launch nothing.
        if (status.statusCode == CommonStatusCodes.SUCCESS) {
            (extras.get(SmsRetriever.EXTRA_CONSENT_INTENT) as? Intent)?.let { launcher.launchConsentIntent(it) }
        }
    }
}
