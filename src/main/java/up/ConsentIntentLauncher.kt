package up

import android.content.Intent

/** A screen that shows the SMS user consent prompt the receiver hands it. */
interface ConsentIntentLauncher {
    fun launchConsentIntent(intent: Intent)
}
