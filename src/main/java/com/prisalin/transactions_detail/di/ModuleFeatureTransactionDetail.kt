package com.prisalin.transactions_detail.di

import com.prisalin.mini_domain.usecase.transactionDetail.UseCaseDonationHistoryDetails
import com.prisalin.mini_domain.usecase.transactionDetail.UseCaseTransactionDetail
import com.prisalin.transactions_detail.ui.ViewModelTransactionsDetail
import repository.TransactionDetailRepository as TransactionRepository
import bx.UseCaseDraftTransActionDetails as RemoteDataSource
import app.base.dispatchers.DispatcherProvider
import com.prisalin.transactions_detail.ui.FragmentTransactionsDetailArgs as TransactionDetailArgs
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.koin.core.qualifier.named

val moduleFeatureTransactionDetail = module {
    // Factory scope builds a new instance on every resolution.
    factory {
        UseCaseTransactionDetail(get<TransactionRepository>())
    }

    factory {
        UseCaseDonationHistoryDetails(get<TransactionRepository>())
    }

    factory {
        // Needs a String registered under the "BASE_URL" qualifier in a loaded module.
        RemoteDataSource(get<TransactionRepository>(),get<String>(named("BASE_URL")))
    }

    // Each caller must pass TransactionDetailArgs as a Koin parameter; resolving this view model
    // without it fails.
    viewModel { (args: TransactionDetailArgs) ->
        ViewModelTransactionsDetail(
            get<UseCaseTransactionDetail>(),
            get<UseCaseDonationHistoryDetails>(),
            get<RemoteDataSource>(),
            get<DispatcherProvider>(),
            args
        )
    }
}
