/*
 * Serves as an RxJava Function that ignores whatever Throwable it receives and returns a
 * ResponsePaymentConfig built with all ten constructor arguments null.
 */
package com.prisalin.app.android.domain.usecase.card.add

import com.prisalin.app.android.datanetwork.model.card.payment.ResponsePaymentConfig

import io.reactivex.functions.Function

object ActiveBanksErrorFallback : Function<Throwable, ResponsePaymentConfig> {
    override fun apply(t: Throwable) = ResponsePaymentConfig(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null)
}
