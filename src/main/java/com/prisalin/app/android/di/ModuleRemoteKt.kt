/*
 * Registers Koin factories for an OkHttp disk cache and five named interceptors, so every lookup
 * builds a new object. Each definition pulls its collaborators from the same Koin graph by type or
 * by qualifier, so those definitions must be declared in modules loaded alongside this one.
 * getRemoteModule exposes the module for loading.
 */
package com.prisalin.app.android.di

import okhttp3.Cache
import okhttp3.Interceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import interceptor.AddTokenToHeadersInterceptor
import interceptor.AuthenticateInterceptor
import interceptor.HeadersInterceptor
import interceptor.TimeOutInterceptor
import interceptor.UnAuthorizeInterceptor

private val remoteModule = module {
    // The size is 20 × 1024 × 1024 bytes, or 20 MiB, under the application's cache directory.
    factory<Cache>(named("cache")) {
        Cache(
            androidApplication().cacheDir,
            20L * 1024 * 1024
        )
    }

    factory<Interceptor>(named("INTERCEPTOR_TIME_OUT")) {
        TimeOutInterceptor()
    }

    factory<Interceptor>(named("INTERCEPTOR_AUTHENTICATE")) {
        // The second dependency is resolved with a parameter of true, which is passed to the
        // definition that supplies it.
        AuthenticateInterceptor(get(), get { parametersOf(true) })
    }

    // Callers must supply the Boolean parameter. When it is true, the third dependency comes from
    // the "pin_empty" qualifier, and otherwise from the unqualified definition.
    factory<Interceptor>(named("INTERCEPTOR_UN_AUTHORIZE")) { (isPinEmpty: Boolean) ->
        UnAuthorizeInterceptor(
            get(),
            get(),
            if (isPinEmpty) get(named("pin_empty")) else get()
        )
    }

    factory<Interceptor>(named("INTERCEPTOR_ADD_TOKEN_TO_HEADERS")) {
        AddTokenToHeadersInterceptor(
            get(),
            get(named("USER_KEY")),
            get(named("IMAGE_URL"))
        )
    }

    factory<Interceptor>(named("INTERCEPTOR_HEADERS")) {
        val apiVersion = get<String>(named("API_VERSION"))
        // SDK_VERSION is registered as an Int and turned into text here, because the interceptor
        // takes all three values as strings.
        val sdkVersion = get<Int>(named("SDK_VERSION")).toString()
        val market = get<String>(named("MARKET"))
        HeadersInterceptor(apiVersion,sdkVersion,market)
    }
}

fun getRemoteModule(): Module = remoteModule
