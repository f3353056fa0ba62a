/*
 * Registers the payment SDK's objects in Koin. One cache, one API and one repository are shared by
 * everyone who asks, while each request for a use case or the view-model factory builds a new one.
 * Every constructor argument is resolved by type through get().
 */
package com.prisalin.sdkv2.di

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.prisalin.sdkv2.android.PaymentViewModelFactory
import com.prisalin.sdkv2.data.remote.SdkPaymentApi
import com.prisalin.sdkv2.data.repository.PaymentRepository
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.koin.core.qualifier.named
import org.koin.dsl.module
import otp.ClearOtpInformationUseCase
import paybywallet.PayByWalletUseCase
import profile.ClearUserProfile
import profile.SaveUserProfile
import retrofit2.Retrofit
import sdkcache.SdkCache
import selectfeature.GetSelectedPaymentFeatureCacheUseCase
import selectfeature.SelectFeatureUseCase
import tickets.GetTicketUseCase
import tickets.SaveTicketCacheUseCase
import walletbalance.GetWalletBalanceUseCase
import walletcache.UpdateWalletBalanceCacheUseCase

/** The payment SDK's graph: its backend calls go through the app's client, to the app's backend. */
val moduleSdkV2 = module {
    single { SdkCache() }
    // The graph must define the named OkHttp client and base URL for this to resolve.
    // ignoreUnknownKeys lets answers carry fields the models lack without failing to decode.
    single {
        Retrofit.Builder()
            .client(get(named("default_ok_http")))
            .baseUrl(get<String>(named("api_base_url")))
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(SdkPaymentApi::class.java)
    }
    single { PaymentRepository(get()) }
    factory { GetTicketUseCase(get()) }
    factory { SaveTicketCacheUseCase(get()) }
    factory { GetSelectedPaymentFeatureCacheUseCase(get()) }
    factory { SelectFeatureUseCase(get()) }
    factory { SaveUserProfile(get()) }
    factory { GetWalletBalanceUseCase(get()) }
    factory { UpdateWalletBalanceCacheUseCase(get()) }
    factory { PayByWalletUseCase(get()) }
    factory { ClearUserProfile(get()) }
    factory { ClearOtpInformationUseCase(get()) }
    // Its ten arguments are resolved by parameter type, so each type must be resolvable in the
    // running graph.
    factory { PaymentViewModelFactory(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
