package u9

import cv.SessionStore
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the app's user key and image address headers to every call (interceptor_token_headers), and
 * the signed-in session's token as "Authorization: <tokenType> <accessToken>" once one is stored.
 */
class UserHeaders(
    private val userKey: String,
    private val imageUrl: String,
    private val session: Lazy<SessionStore>,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = runBlocking { session.value.userTokenSuspend() }
        return chain.proceed(
            chain.request().newBuilder()
                .header("user-key", userKey)
                .header("image-url", imageUrl)
                .apply { if (token.accessToken.isNotBlank()) header("Authorization", "${token.tokenType} ${token.accessToken}") }
                .build()
        )
    }
}
