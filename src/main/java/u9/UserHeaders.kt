package u9

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the app's user key and image address headers to every call (interceptor_token_headers). */
class UserHeaders(
    private val userKey: String,
    private val imageUrl: String,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("user-key", userKey)
                .header("image-url", imageUrl)
                .build()
        )
}
