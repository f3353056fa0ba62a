/*
 * Declares the Koin module that wires the toll feature. Factory entries build a fresh gateway,
 * repositories, use cases and keyboard adapter on every lookup, most of them around a resolved
 * TollApiService. The viewModel entries then build each screen's view model from these. Two of the
 * view models take navigation models as runtime parameters, so callers must pass those when they
 * request them.
 */
package com.prisalin.toll.di

import com.prisalin.mini_domain.usecase.toll.UseCaseTolls
import com.prisalin.navigation.model.toll.NavModelTollPaymentConfirm
import com.prisalin.navigation.model.toll.NavModelTollsDetails
import com.prisalin.toll.ui.add.AdapterTollPlateCharKeyboard
import com.prisalin.toll.ui.add.ViewModelAddPLate
import com.prisalin.toll.ui.autopay.ViewModelAutoPay
import com.prisalin.toll.ui.confirm.ViewModelTollPaymentConfirm
import com.prisalin.toll.ui.main.ViewModelMainToll
import com.prisalin.toll.ui.main.removePlate.ViewModelTollOption
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.core.module.Module
import org.koin.dsl.module
import a60.TollDetailsData
import cv.TollApiService
import com.prisalin.app.android.analytics.AnalyticsTracker
import zw.AddTollScheduleUseCase
import zw.TollMainRepository
import zw.TollPaymentGateway
import zw.TollRepository
import zw.TollSettingsRepository

val moduleFeatureToll: Module = module {

    factory { TollPaymentGateway(tollApiService = get()) }

    factory { TollRepository(tollApiService = get()) }

    factory { UseCaseTolls(get<TollApiService>()) }

    factory { AddTollScheduleUseCase(get<TollApiService>()) }

    factory { TollSettingsRepository(get()) }

    factory {
        TollMainRepository(get<TollApiService>())
    }

    factory {
        AdapterTollPlateCharKeyboard()
    }

    viewModel {
        ViewModelMainToll(
            useCaseTollConfig = get(),
            useCaseTolls = get<UseCaseTolls>(),
            fireBase = get<AnalyticsTracker>(qualifier = named("firebase"))
        )
    }

    viewModel {
        ViewModelAddPLate(useCaseAddPlate = get())
    }

    // The four positional get() calls each resolve by the inferred type of the matching
    // constructor parameter, so every one of those types needs a definition reachable from Koin.
    viewModel {
        ViewModelTollOption(
            get(),
            get(),
            get(),
            get()
        )
    }

    viewModel {
        ViewModelAutoPay(
            get()
        )
    }

    // The destructured navigation model must be supplied through parametersOf at lookup, and a
    // missing or mistyped value fails at resolution.
    viewModel { (tollData: NavModelTollsDetails) ->
        TollDetailsData(
            tollData,
            analyticsTracker = get<AnalyticsTracker>(qualifier = named("firebase"))
        )
    }

    // Each qualifier string must match a definition registered under exactly that name, or Koin
    // fails when it creates this view model.
    viewModel { (confirmDetail: NavModelTollPaymentConfirm) ->
        ViewModelTollPaymentConfirm(
            useCaseTollCreatePayoff = get(),
            items = confirmDetail,
            firebase = get(qualifier = named("firebase")),
            insider = get(qualifier = named("insider")),
            adtrace = get(qualifier = named("adtrace"))
        )
    }
}
