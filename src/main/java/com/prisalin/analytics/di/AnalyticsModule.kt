package com.prisalin.analytics.di

import android.content.res.Resources
import android.provider.Settings
import crashlytics.ApiCrashlytics
import com.prisalin.analytics.Analytics
import retrofit2.converter.gson.GsonConverterFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import com.prisalin.app.android.analytics.AnalyticsTracker

val analyticsModule = module(createdAtStart = false) {
    single(named("analyticsRetrofit")) {
        Retrofit.Builder()
            // -Dprisalin.analytics.base.url points it at another host (the stand-in on this machine).
            .baseUrl(System.getProperty("prisalin.analytics.base.url", "https://www.google-analytics.com/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    }

    // Resolved by qualifier, so this service always uses the analytics Retrofit.
    single { get<Retrofit>(named("analyticsRetrofit")).create(ApiCrashlytics::class.java) }

    single(named("SCREEN_RESOLUTION")) {
        // The string is height first, then width, read from the system display metrics rather than
        // the app context, so 1080 wide by 2340 tall gives "2340x1080".
        Resources.getSystem().displayMetrics.heightPixels.toString() + "x" + Resources.getSystem().displayMetrics.widthPixels
    }

    single(named("USER_AGENT")) {
        // The Android runtime sets "http.agent" for every app; a host that leaves it unset (Robolectric)
        // sends an empty agent, since Koin holds no null.
        System.getProperties().getProperty("http.agent").orEmpty()
    }

    single(named("PACKAGE_NAME")) { androidContext().packageName }

    single(named("ANDROID_DEVICE_ID")) {
        // The device's ANDROID_ID becomes the tracker's userId (empty where the host has none, as under
        // Robolectric).
        Settings.Secure.getString(androidContext().contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }

    single<AnalyticsTracker>(named("analytics")) {
        Analytics(
            apiCrashlytics = get(),
            googleAnalyticsTrackerId = "UA-XXXXXXXXX-X",
            versionName = "2.5.11",
            packageName = get<String>(named("PACKAGE_NAME")),
            screenResolution = get<String>(named("SCREEN_RESOLUTION")),
            userAgent = get<String>(named("USER_AGENT")),
            androidDeviceId = get<String>(named("ANDROID_DEVICE_ID"))
        )
    }

}
