/*
 * Builds a Koin module for the update check screen. The presenter is a view model given
 * dependencies qualified as main and io plus the version use case. That use case is a single
 * instance built from the API client and the pin result stream.
 */
package com.prisalin.app.android.di

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.update.ApiVersionsUseCase
import com.prisalin.app.android.domain.usecase.update.UseCaseApiVersionsImpl
import com.prisalin.app.android.ui.setting.update.PresenterCheckUpdate
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

private val moduleCheckUpdate = module {

    viewModel {
        PresenterCheckUpdate(
            main = get(named("main")),
            io = get(named("io")),
            useCaseApiVersions = get()
        )
    }

    // Bound as the ApiVersionsUseCase interface, so the presenter's get() resolves to this one
    // shared instance.
    single<ApiVersionsUseCase> {
        UseCaseApiVersionsImpl(
            apiDigiPay = get<ApiDigiPay>(),
            useCasePinResultStream = get<PinResultStream>()
        )

    }

}

/**
 * Exposes the private module so other code can load it.
 */
fun getCheckUpdateModule() = moduleCheckUpdate
