/*
 * Registers the transactions feature with Koin, so that the view model gets its token and
 * transaction use cases from a repository or session store bound elsewhere.
 */
package com.prisalin.transactions.di

import com.prisalin.mini_domain.usecase.usertoken.UseCaseGetUserTokenFlow
import com.prisalin.transactions.ui.ViewModelTransactions
import usecase.GetTransactionsByDraftsUseCase
import usecase.GetTransactionsUseCase
import org.koin.core.qualifier.named
import org.koin.dsl.module

val moduleFeatureTransactions = module {
    // Every entry is a factory, so each lookup builds a new instance.
    factory{ GetTransactionsUseCase(transactionRepository = get()) }
    factory { GetTransactionsByDraftsUseCase(transactionsRepository = get()) }
    factory {
        UseCaseGetUserTokenFlow(sessionStore = get())
    }
    factory {
        // The firebase argument is looked up under the name "firebase", so another module must
        // register a binding with that qualifier.
        ViewModelTransactions(
            useCaseGetUserToken = get(),
            useCaseGetTransactions = get(),
            useCaseGetTransactionsByDrafts = get(),
            firebase = get(qualifier = named("firebase"))

            )
    }
}
