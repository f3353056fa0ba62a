/*
 * Registers a Koin module in which the store view model gets four dependencies resolved by type,
 * and two classes taking transactionApi are created anew on every request.
 */
package com.prisalin.store.di

import com.prisalin.store.ViewModelStore
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ew.UseCaseGetBnplUrl
import ew.TransactionInfoAdapter

val moduleFeatureStore = module {
    viewModel {
        ViewModelStore(
            get(),
            get(),
            get(),
            get()
        )
    }
    factory {
        UseCaseGetBnplUrl(
            transactionApi = get()
        )
    }
    factory {
        TransactionInfoAdapter(
            transactionApi = get()
        )
    }
}
