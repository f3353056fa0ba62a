/*
 * Requests the current FCM registration token as soon as an instance is built. On a successful
 * result it compares the token with the one stored under a preferences key and passes it to the
 * SDK only when it is non-empty and changed. The result is then stored either way.
 */
package app.tracking

import usecase.TokenReader
import usecase.TokenWriter
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import sdk.main.core.CoreProxy
import preferences.PrefsGetRequest
import preferences.PrefsSaveRequest

class FcmTokenSync(
    private val saveTokenUseCase: TokenWriter,
    private val getTokenUseCase: TokenReader
) {
    init {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(::onTokenComplete)
    }

    private fun onTokenComplete(task: Task<String>) {
        if (!task.isSuccessful || !task.isComplete) return
        val newToken = task.result.orEmpty()
        // Only hand the token to the SDK when it differs from the stored one
        if (newToken.isNotEmpty() && newToken != getSavedToken()) {
            CoreProxy.refreshToken(newToken)
        }
        saveToken(newToken)
    }

    /**
     * A missing stored value reads as empty, so the first non-empty token received always differs
     * and is handed to the SDK.
     */
    private fun getSavedToken(): String {
        return getTokenUseCase.read(PrefsGetRequest(key = FIREBASE_TOKEN)).value ?: ""
    }

    private fun saveToken(token: String) {
        saveTokenUseCase.write(PrefsSaveRequest(key = FIREBASE_TOKEN, value = token))
    }

    companion object {
        private const val FIREBASE_TOKEN = "firebase_token"
    }
}
