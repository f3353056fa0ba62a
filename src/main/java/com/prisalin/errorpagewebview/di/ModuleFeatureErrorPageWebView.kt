/*
 * Registers a Koin module that creates ViewModelErrorPageWebView without any injected
 * dependencies.
 */
package com.prisalin.errorpagewebview.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import viewmodel.ViewModelErrorPageWebView

val moduleFeatureErrorPageWebView = module {
    viewModel { ViewModelErrorPageWebView() }
}
