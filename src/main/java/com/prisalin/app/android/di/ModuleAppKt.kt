/*
 * Registers app-wide configuration values in one Koin module, each under a string qualifier, so
 * consumers look them up by type plus name rather than by type alone, since most share the type
 * String. Most definitions are singles that return fixed values. The image URL single reads the
 * API base URL from the same Koin scope, so that definition must also be loaded. The SDK version
 * and user key are factories, so their provider runs again on every lookup.
 */
package com.prisalin.app.android.di

import android.os.Build
import android.util.Base64
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

val moduleApp: Module = module {
    val apiBaseUrlQualifier = named("api_base_url")
    // A single runs its provider once, on the first lookup, and returns that cached value
    // afterwards.
    single(apiBaseUrlQualifier, definition = ::provideApiBaseUrl)

    val webBaseUrlQualifier = named("web_base_url")
    single(webBaseUrlQualifier, definition = ::provideWebBaseUrl)

    val marketTypeQualifier = named("MARKET")
    single(marketTypeQualifier, definition = ::provideMarketType)

    val flavorQualifier = named("flavor")
    single(flavorQualifier, definition = ::provideFlavor)

    val isDebugQualifier = named("is_debug")
    single(isDebugQualifier, definition = ::provideIsDebug)

    val imageUrlQualifier = named("image_url")
    single(imageUrlQualifier, definition = ::provideImageUrl)

    val apiVersionQualifier = named("api_version")
    single(apiVersionQualifier, definition = ::provideApiVersion)

    val sdkVersionQualifier = named("sdk_version")
    // As a factory, this runs on each request, though the value it reads stays fixed on a given
    // device.
    factory(sdkVersionQualifier, definition = ::provideSdkVersion)

    val userKeyQualifier = named("user_key")
    factory(userKeyQualifier, definition = ::provideUserKey)
}

private fun provideApiBaseUrl(single: Scope, it: ParametersHolder): String {
    return "https://api.payments.example/"
}

private fun provideWebBaseUrl(single: Scope, it: ParametersHolder): String {
    return "https://app.payments.example/"
}

private fun provideMarketType(single: Scope, it: ParametersHolder): String {
    return "CB"
}

private fun provideFlavor(single: Scope, it: ParametersHolder): String {
    return "cafeBazaar"
}

private fun provideIsDebug(single: Scope, it: ParametersHolder): Boolean {
    return false
}

private fun provideImageUrl(single: Scope, it: ParametersHolder): String {
    // The base URL ends with a slash and the suffix starts without one, so the joined URL has
    // exactly one slash at the join.
    return single.get<String>(named("api_base_url")) + "payments/api/files/"
}

private fun provideApiVersion(single: Scope, it: ParametersHolder): String {
    return "2025-05-24"
}

private fun provideSdkVersion(factory: Scope, it: ParametersHolder): String {
    return Build.VERSION.SDK_INT.toString()
}

// Client credentials as "id:secret", Base64-encoded without line wrapping.
private fun provideUserKey(factory: Scope, it: ParametersHolder): String {
    val authInBytes = "YOUR_CLIENT_ID".plus(":").plus("YOUR_CLIENT_SECRET").toByteArray(Charsets.UTF_8)
    // The default flags would break long output and add a trailing newline.
    return Base64.encodeToString(authInBytes, Base64.NO_WRAP)
}
