/*
 * Registers one Koin singleton SMS retriever client, built from the Android context that Koin was
 * started with.
 */
package com.prisalin.app.android.di

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

val moduleAuthSms: Module = module {
    single(definition = ::provideSmsRetrieverClient)
}

private fun provideSmsRetrieverClient(single: Scope, it: ParametersHolder): SmsRetrieverClient {
    // androidContext() fails if Koin was started without an Android context.
    return SmsRetriever.getClient(single.androidContext())
}
