/*
 * Declares the payment detail feature's Koin bindings: one shared repository built lazily, two
 * view models, and a use case, data source and cache that are rebuilt on every lookup. Each get()
 * call needs a matching binding in some loaded module.
 */
package com.prisalin.paymentdetail.di

import com.prisalin.mini_domain.usecase.paymentDetail.UseCasePaymentDetail
import com.prisalin.paymentdetail.ui.ViewModelPaymentDetail
import paymentdetail.PaymentDetailCache
import paymentdetail.PaymentDetailDataSource
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import com.prisalin.paymentdetail.ui.FragmentPaymentDetailArgs
import repository.PaymentDetailRepository
import repository.PaymentDetailRepositoryImpl
import com.prisalin.paymentdetail.ui.type.PaymentDetailTracker

/**
 * The payment detail view model takes its fragment args as an injection parameter, so callers must
 * supply them with parametersOf; its firebase dependency resolves to the binding named "firebase".
 */
val moduleFeaturePaymentDetail = module(moduleDeclaration = {
    single<PaymentDetailRepository>(createdAtStart = false) {
        // Built on first request rather than at startup, since createdAtStart is false.
        PaymentDetailRepositoryImpl(gson = get())
    }
    viewModel { (paymentDetailParams: FragmentPaymentDetailArgs) ->
        ViewModelPaymentDetail(
            useCasePaymentDetail = get(),
            handleIpgResult = get(),
            args = paymentDetailParams,
            firebase = get(named("firebase"))
        )
    }
    viewModel<PaymentDetailTracker> {
        PaymentDetailTracker()
    }
    factory<UseCasePaymentDetail> {
        UseCasePaymentDetail(
            useCaseGetPaymentDetail = get(),
            useCaseGetDraftPaymentDetail = get()
        )
    }
    factory<PaymentDetailDataSource> {
        PaymentDetailDataSource(
            gateway = get()
        )
    }
    factory<PaymentDetailCache> {
        PaymentDetailCache(paymentTransactionDetailService = get())
    }
})
