package com.prisalin.sdkv2.feature.webview

import domain.PaymentReceiptDomain
import kotlinx.coroutines.flow.Flow
import org.koin.java.KoinJavaComponent.get
import pinsheet.PaymentResultUseCase
import sdkcache.SdkCache

/** The payment page's receipt ends the payment: its result goes back to the calling app and the SDK closes. */
internal val WebViewFragment.stateDispatcher: (PaymentReceiptDomain) -> Unit
    get() = { receipt ->
        PaymentResultUseCase(get(SdkCache::class.java))(receipt)
        activity?.finish()
    }

internal suspend fun Flow<PaymentReceiptDomain>.dispatchTo(dispatcher: (PaymentReceiptDomain) -> Unit) =
    collect { dispatcher(it) }
