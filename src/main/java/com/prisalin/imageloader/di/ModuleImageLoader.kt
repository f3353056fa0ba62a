/*
 * Builds a Koin module with a factory for the OkHttpClient named GLIDE_OKHTTP, so each lookup
 * builds a new client. Both interceptors and the CertificatePinner come from Koin. The SDK_VERSION
 * value bound there decides between the default trust store and certificate pinning.
 */
package com.prisalin.imageloader.di

import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

fun createImageLoaderModule(sdkVersion: Int) = module {

    //overriding glide okhttp client
    factory<OkHttpClient>(named("GLIDE_OKHTTP")) {
        OkHttpClient.Builder()
            .addInterceptor(get<Interceptor>(named("INTERCEPTOR_ADD_TOKEN_TO_HEADERS")))
            .addInterceptor(get<Interceptor>(named("INTERCEPTOR_HEADERS")))
            .apply {
                // Example: with sdkVersion 23, a bound SDK_VERSION of 21 or 23 takes this branch,
                // while 24 falls through to certificate pinning.
                if (get<Int>(named("SDK_VERSION")) <= sdkVersion) {
                    //use the platform's default trust store when the SDK version is at most sdkVersion
                    val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                    trustManagerFactory.init(null as KeyStore?)
                    // first throws NoSuchElementException if the factory returns no
                    // X509TrustManager.
                    val trustManager = trustManagerFactory.trustManagers
                        .first { it is X509TrustManager } as X509TrustManager
                    val sslContext = SSLContext.getInstance("TLS")
                    sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
                    val sslSocketFactory = sslContext.socketFactory
                    // The trust manager passed with the factory is the same one the SSL context
                    // was initialised with.
                    sslSocketFactory(sslSocketFactory, trustManager)
                } else {
                    certificatePinner(get<CertificatePinner>())
                }
            }
            .build()

    }

}
