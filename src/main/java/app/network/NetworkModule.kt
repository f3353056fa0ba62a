/*
 * Koin definitions for the HTTP stack, where a Retrofit service sits over an OkHttp client with
 * interceptors and a shared disk cache. Interceptors, the cache and the base URL are looked up by
 * name in the Koin container when each definition is resolved.
 */
package app.network

import com.prisalin.app.android.api.ApiDigiPay
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.error.DefaultErrorHandler
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

val networkModule = module {

    // Registered as a factory, so every injection gets a new default Gson.
    factory {
        GsonBuilder().create()
    }

    // Header interceptors only, with no cache or logging, and OkHttp's default timeouts.
    factory(named("glide_ok_http")) {
        OkHttpClient.Builder()
            .addInterceptor(get<Interceptor>(named("interceptor_default_headers")))
            .addInterceptor(get<Interceptor>(named("interceptor_token_headers")))
            .build()
    }

    // Interceptors run in the order they are added, so logging sees the headers the first two add.
    factory(named("default_ok_http")) {
        OkHttpClient.Builder()
            .cache(get(named("default_cache")))
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(70, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(get<Interceptor>(named("interceptor_default_headers")))
            .addInterceptor(get<Interceptor>(named("interceptor_token_headers")))
            .addInterceptor(get<Interceptor>(named("interceptor_logging")))
            .build()
    }

    // The Gson converter makes its own Gson rather than injecting the one above, and coroutine
    // adapters are tried before RxJava2.
    factory(named("default_retrofit")) {
        Retrofit.Builder()
            .client(get(named("default_ok_http")))
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(get<String>(named("api_base_url")))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    // Registered as a single, so it keeps the one Retrofit resolved when it is first built.
    single<ErrorHandler> { DefaultErrorHandler(get(named("default_retrofit"))) }

    // 20 MB HTTP cache in the app's cache directory, one for every client: OkHttp allows one cache a directory
    single(named("default_cache")) { Cache(androidContext().cacheDir, 20971520L) }

    // Each injection builds a new Retrofit and client, over the one cache.
    factory { get<Retrofit>(named("default_retrofit")).create(ApiDigiPay::class.java) }
}
