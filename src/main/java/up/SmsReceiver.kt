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
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        if (status.statusCode == CommonStatusCodes.SUCCESS) {
            // the user consent prompt (SmsRetriever.EXTRA_CONSENT_INTENT of play-services-auth-api-phone 17.4 on)
            (extras.get(EXTRA_CONSENT_INTENT) as? Intent)?.let { launcher.launchConsentIntent(it) }
        }
    }

    private companion object {
        const val EXTRA_CONSENT_INTENT = "com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT"
    }
}
