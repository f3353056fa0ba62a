/*
 * Builds a Koin module whose singletons feed the Analytics tracker: a Retrofit client for the
 * analytics host, the AnalyticsApi it creates, and named device values. Analytics looks each value
 * up by qualifier, so qualifier strings must match exactly.
 */
package com.prisalin.analytics.analytics.di

import android.content.res.Resources
import android.provider.Settings
import api.AnalyticsApi
import com.prisalin.analytics.analytics.Analytics
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import com.prisalin.app.android.analytics.AnalyticsTracker

private val analyticsModule = module {
    single<Retrofit>(named("analyticsRetrofit")) {
        Retrofit.Builder()
                .baseUrl("https://www.google-analytics.com/")
                .addConverterFactory(we.a_2.f())
                .build()
        }
    // Retrieves the qualified Retrofit, since an unqualified get would not find it.
    single { get<Retrofit>(named("analyticsRetrofit")).create(AnalyticsApi::class.java) }
    // Height first, then width, e.g. "1920x1080"
    single(named("SCREEN_RESOLUTION")) { "${Resources.getSystem().displayMetrics.heightPixels}x${Resources.getSystem().displayMetrics.widthPixels}" }
    // getProperty returns null if the property is unset.
    single(named("USER_AGENT")) { System.getProperties().getProperty("http.agent") }
    single(named("PACKAGE_NAME")) { ae.a_2.b(this).packageName }
    single(named("ANDROID_DEVICE_ID")) {
        // Reads the per-device ANDROID_ID from secure settings.
        Settings.Secure.getString(
                ae.a_2.b(this)
                        .contentResolver,
                Settings.Secure.ANDROID_ID
        )
    }
    single<AnalyticsTracker>(named("analytics")) {
        // Arguments are positional, so their order must match the Analytics constructor.
        Analytics(
                get(),
                "UA-XXXXXXXXX-X",
                "4.0.6",
                get(named("PACKAGE_NAME")),
                get(named("SCREEN_RESOLUTION")),
                get(named("USER_AGENT")),
                get(named("ANDROID_DEVICE_ID")),
        )
    }
}

fun getAnalyticsModule() = analyticsModule
