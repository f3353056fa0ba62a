/*
 * An OkHttp interceptor that copies each request with three fixed header values from its
 * constructor and sends the copy down the chain.
 */
package u9

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the app's version headers to every call (interceptor_default_headers). */
class ApiHeaders(
    private val apiVersion: String,
    private val sdkVersion: String,
    private val market: String,
) : Interceptor {
    /**
     * header() replaces any existing value of the same name instead of adding a second one.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("api-version", apiVersion)
                .header("sdk-version", sdkVersion)
                .header("market", market)
                .build()
        )
}
