/*
 * Wires the network stack in Koin: a disk cache in the app cache directory backs a default
 * OkHttpClient with three interceptors. That client feeds a Retrofit that creates ApiDigiPay and
 * backs DefaultErrorHandler. A separate client with only the two header interceptors is registered
 * as glide_ok_http. The qualified strings and interceptors come from interceptorModule, which must
 * be loaded into the same graph.
 */
package com.prisalin.remote.di

import com.google.gson.GsonBuilder
import com.prisalin.remote.model.error.DefaultErrorHandler
import com.prisalin.remote.ErrorHandler
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Interceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module
import com.prisalin.app.android.api.ApiDigiPay
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

val remoteModule = module {
    factory {
        GsonBuilder().create()
    }

    // Single, so the handler keeps the Retrofit built at its first resolution, while every other
    // consumer gets a new one.
    single<ErrorHandler> {
        val defaultRetrofit = get<Retrofit>(named("default_retrofit"))
        DefaultErrorHandler(defaultRetrofit)
    }

    // Single, so all clients share one cache directory; the limit is 1024 * 1024 * 20 = 20,971,520
    // bytes.
    single<Cache>(named("default_cache")) {
        val cacheDir = androidApplication().cacheDir
        Cache(cacheDir, 1024L * 1024 * 20) // 20mb
    }

    factory<OkHttpClient>(named("default_ok_http")) {
        // Interceptors run in the order added, so logging runs last and sees the headers set by
        // the two header interceptors.
        OkHttpClient.Builder()
            .cache(get<Cache>(named("default_cache")))
            .readTimeout(70, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(get<Interceptor>(named("interceptor_default_headers")))
            .addInterceptor(get<Interceptor>(named("interceptor_token_headers")))
            .addInterceptor(get<Interceptor>(named("interceptor_logging")))
            .build()
    }

    // This client has no cache, timeouts or logging, so OkHttp defaults apply.
    factory<OkHttpClient>(named("glide_ok_http")) {
        OkHttpClient.Builder().apply {
            addInterceptor(get<Interceptor>(named("interceptor_default_headers")))
            addInterceptor(get<Interceptor>(named("interceptor_token_headers")))
        }.build()
    }

    // Factory: each resolution builds a new client and Retrofit over the shared cache.
    factory<Retrofit>(named("default_retrofit")) {
        // GsonConverterFactory.create() builds its own Gson instead of using the Gson factory
        // above.
        Retrofit.Builder()
            .client(get<OkHttpClient>(named("default_ok_http")))
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(get<String>(named("api_base_url")))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }

    // A factory, so each resolution creates a new API proxy over a new Retrofit and client.
    factory {
        get<Retrofit>(named("default_retrofit")).create(ApiDigiPay::class.java)
    }
}
