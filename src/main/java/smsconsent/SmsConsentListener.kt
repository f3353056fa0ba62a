package smsconsent

import android.content.Intent

/** Told the system's consent prompt for a received one-time code SMS. */
interface SmsConsentListener {
    fun onSmsConsentResult(intent: Intent?)
}
