/*
 * Koin definitions wire the offline payment screens: both use cases are built from
 * OfflinePaymentRepository and injected into the main and receipt view models with two analytics
 * trackers. Koin resolves the repository and trackers from other loaded modules and fails at
 * injection if they are missing.
 */
package com.prisalin.offlinepayment.di

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.offlinepayment.main.ViewModelMainOfflinePayment
import com.prisalin.offlinepayment.receipt.ViewModelReceiptOfflinePayment
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import repository.OfflinePaymentRepository
import usecase.GetOfflinePayTicketUseCase
import usecase.MarketPlaceDetailsUseCase

val moduleOfflinePayment = module {
    // Factory gives each injection a new instance.
    factory {
        MarketPlaceDetailsUseCase(get<OfflinePaymentRepository>())
    }
    factory {
        GetOfflinePayTicketUseCase(get<OfflinePaymentRepository>())
    }
    viewModel {
        // The two trackers share a type, so only the "firebase" and "insider" qualifiers and the
        // argument order tell them apart.
        ViewModelMainOfflinePayment(
            get<MarketPlaceDetailsUseCase>(),
            get<GetOfflinePayTicketUseCase>(),
            get<AnalyticsTracker>(named("firebase")),
            get<AnalyticsTracker>(named("insider"))
        )
    }
    viewModel {
        ViewModelReceiptOfflinePayment(
            get<GetOfflinePayTicketUseCase>(),
            get<AnalyticsTracker>(named("firebase")),
            get<AnalyticsTracker>(named("insider"))
        )
    }
}
