/*
 * Wires the transaction detail feature into Koin: three use cases are each built from a
 * TransactionDetailRepository, and the view model receives all three plus a DispatcherProvider and
 * navigation args. The repository, the DispatcherProvider and the string named "BASE_URL" are not
 * defined here, so another loaded module must supply them.
 */
package com.prisalin.transactions_detail.di

import com.prisalin.mini_domain.usecase.transactionDetail.UseCaseDonationHistoryDetails
import com.prisalin.mini_domain.usecase.transactionDetail.UseCaseTransactionDetail
import com.prisalin.transactions_detail.ui.ViewModelTransactionsDetail
import repository.TransactionDetailRepository
import bx.UseCaseDraftTransActionDetails
import app.base.dispatchers.DispatcherProvider
import com.prisalin.transactions_detail.ui.FragmentTransactionsDetailArgs
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.koin.core.qualifier.named

val moduleFeatureTransactionDetail = module {
    // Factory definitions give each resolving view model its own new use case instance.
    factory {
        UseCaseTransactionDetail(get<TransactionDetailRepository>())
    }

    factory {
        UseCaseDonationHistoryDetails(get<TransactionDetailRepository>())
    }

    // Resolution fails when no String qualified "BASE_URL" is registered.
    factory {
        UseCaseDraftTransActionDetails(get<TransactionDetailRepository>(),get<String>(named("BASE_URL")))
    }

    // Each caller must pass FragmentTransactionsDetailArgs as a Koin parameter; resolving this view model
    // without it fails.
    viewModel { (args: FragmentTransactionsDetailArgs) ->
        ViewModelTransactionsDetail(
            get<UseCaseTransactionDetail>(),
            get<UseCaseDonationHistoryDetails>(),
            get<UseCaseDraftTransActionDetails>(),
            get<DispatcherProvider>(),
            args
        )
    }
}
