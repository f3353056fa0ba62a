/*
 * Registers a Koin module that builds UpdateDialogViewModel through the viewModel factory.
 */
package com.prisalin.updatedialog.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import viewmodel.UpdateDialogViewModel

val moduleUpdateDialog = module {
    viewModel { UpdateDialogViewModel() }
}
