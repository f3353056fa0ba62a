package com.prisalin.paymentdetail.di

import com.prisalin.mini_domain.usecase.paymentDetail.UseCasePaymentDetail
import com.prisalin.paymentdetail.ui.ViewModelPaymentDetail
import datasource.PaymentDetailCache
import datasource.PaymentDetailDataSource
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import params.PaymentDetailParams
import repository.PaymentDetailRepository
import repository.PaymentDetailRepositoryImpl
import tracker.PaymentDetailTracker

val moduleFeaturePaymentDetail = module(moduleDeclaration = {
    single<PaymentDetailRepository>(createdAtStart = false) {
        // One shared repository, built lazily on first injection rather than at startup, so every
        // payment detail screen sees the same instance.
        PaymentDetailRepositoryImpl(gson = get())
    }
    viewModel { (paymentDetailParams: PaymentDetailParams) ->
        ViewModelPaymentDetail(
            useCasePaymentDetail = get(),
            paymentDetailRepository = get(),
            paymentDetailParams = paymentDetailParams,
            logger = get(named("firebase"))
        )
    }
    viewModel<PaymentDetailTracker> {
        // Registered as a viewModel so the tracker lives in its owner's ViewModelStore and
        // survives configuration changes.
        PaymentDetailTracker()
    }
    factory<UseCasePaymentDetail> {
        // Factory: each injection builds a new use case with its own data source and cache
        // objects.
        UseCasePaymentDetail(
            paymentDetailDataSource = get(),
            paymentDetailCache = get()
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
