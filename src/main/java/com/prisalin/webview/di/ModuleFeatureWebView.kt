/*
 * Registers a Koin module that builds the web-view repository, data source and view model, exposed
 * through getWebViewModule.
 */
package com.prisalin.webview.di

import com.prisalin.webview.ui.ViewModelWebView
import data.WebViewDataSource
import data.WebViewRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

private val moduleFeatureWebView = module {
    // Factory bindings create a new instance on each injection rather than sharing one.
    factory { WebViewRepository(get()) }
    factory { WebViewDataSource(get()) }
    viewModel { ViewModelWebView(get(), get()) }
}

fun getWebViewModule() = moduleFeatureWebView
