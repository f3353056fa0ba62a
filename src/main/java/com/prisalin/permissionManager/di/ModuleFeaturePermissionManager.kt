/*
 * Registers the rationale and never-ask-again view models with Koin, so the dialogs can get them
 * through their viewModel delegates.
 */
package com.prisalin.permissionManager.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import viewmodel.NeverAskAgainViewModel
import viewmodel.RationaleViewModel

val moduleFeaturePermissionManager = module {
    viewModel {
        RationaleViewModel()
    }
    viewModel {
        NeverAskAgainViewModel()
    }
}
