/*
 * Registers three Koin factories for OkHttp interceptors, each under its own qualifier and built
 * from qualified values resolved from the Koin graph. Because they are factories, every lookup
 * creates a new interceptor.
 */
package com.prisalin.remote.di

import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import u9.ApiHeaders
import u9.UserHeaders

val interceptorModule = module {
    factory<Interceptor>(named("interceptor_logging")) {
        HttpLoggingInterceptor().apply {
            // The debug flag is read when the logging interceptor is built; when it is true the
            // final level is BODY, otherwise nothing is logged.
            val isDebug = get<Boolean>(named("is_debug"))
            if (isDebug) {
                level = HttpLoggingInterceptor.Level.HEADERS
                level = HttpLoggingInterceptor.Level.BODY
            } else {
                level = HttpLoggingInterceptor.Level.NONE
            }
        }
    }
    factory<Interceptor>(named("interceptor_default_headers")) {
        val apiVersion = get<String>(named("api_version"))
        val sdkVersion = get<String>(named("sdk_version"))
        val market = get<String>(named("MARKET"))
        ApiHeaders(
            apiVersion = apiVersion,
            sdkVersion = sdkVersion,
            market = market
        )
    }
    factory<Interceptor>(named("interceptor_token_headers")) {
        val userKey = get<String>(named("user_key"))
        val imageUrl = get<String>(named("image_url"))
        // inject() is lazy, so this dependency is resolved on first use rather than when the
        // interceptor is built.
        UserHeaders(userKey, imageUrl, inject())
    }
}
