/*
 * Registers the car debt info feature's dependencies with Koin. Use cases and adapters are
 * factories, so every injection builds a new instance. View models take their screen arguments
 * from the caller as positional parameters and resolve their last constructor dependency from the
 * Koin graph by type.
 */
package com.prisalin.carDebtInfo.di

import com.prisalin.carDebtInfo.barcode.ViewModelLicenseBarcodeCardDebtInfo
import com.prisalin.carDebtInfo.bottomSheetDeletePlate.ViewModelDeletePlateCarDebtInfo
import com.prisalin.carDebtInfo.main.ViewModelMainCarDebtInfo
import com.prisalin.carDebtInfo.main.views.AdapterMainCarDebtInfo
import com.prisalin.toll.ui.add.AdapterTollPlateCharKeyboard
import com.prisalin.mini_domain.usecase.carDebtInfo.UseCaseGetMainCarDebtInfoConfigAndPlates
import com.prisalin.navigation.model.cardDebtInfo.NavModelCardDebtInfoDeletePlate
import com.prisalin.navigation.model.cardDebtInfo.NavModelPlateConfig
import com.prisalin.navigation.model.home.NavModelAppFeatureHeader
import com.prisalin.navigation.model.thirdParty.NavModelThirdPartyEvents
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import usecase.UseCaseDeletePlateCarDebtInfo
import usecase.UseCaseGetCarDebtInfoPlates
import usecase.UseCaseGetMainCarDebtInfoConfig
import usecase.UseCaseUpsertLicenseBarcodeCardDebtInfo
import viewmodel.DeletePlateCarDebtInfoModel

val moduleFeatureCarDebtInfo = module {
    // Both constructor arguments are resolved by type, so each needed type must be registered in
    // some loaded module.
    factory { UseCaseGetMainCarDebtInfoConfigAndPlates(get(), get()) }
    factory { UseCaseGetMainCarDebtInfoConfig(get()) }
    factory { UseCaseGetCarDebtInfoPlates(get()) }
    factory { UseCaseDeletePlateCarDebtInfo(get()) }
    factory { UseCaseUpsertLicenseBarcodeCardDebtInfo(get()) }
    // Parameters are destructured by position, so callers must pass them to parametersOf in this
    // order; a type mismatch fails at resolution.
    viewModel { (plateState: NavModelThirdPartyEvents, carDebtInfoHeader: NavModelAppFeatureHeader) ->
        ViewModelMainCarDebtInfo(
            plateState,
            carDebtInfoHeader,
            get()
        )
    }

    // Takes four caller arguments in this order; the first is a NavModelPlateConfig.
    viewModel { (carDebtPlate: NavModelPlateConfig, plateNumber: String, plateState: NavModelThirdPartyEvents, carDebtInfoHeader: NavModelAppFeatureHeader) ->
        ViewModelDeletePlateCarDebtInfo(
            carDebtPlate,
            plateNumber,
            plateState,
            carDebtInfoHeader,
            get()
        )
    }

    // Every constructor argument comes from the caller, so nothing is resolved from the graph.
    viewModel { (carDebtPlate: NavModelCardDebtInfoDeletePlate, plateNumber: String, plateState: NavModelThirdPartyEvents, carDebtInfoHeader: NavModelAppFeatureHeader) ->
        DeletePlateCarDebtInfoModel(
            carDebtPlate,
            plateNumber,
            plateState,
            carDebtInfoHeader
        )
    }

    // Only plateNumber must be non-null; the caller may pass null for the other three.
    viewModel { (barcode: String?, plateNumber: String, plateState: NavModelThirdPartyEvents?, carDebtInfoHeader: NavModelAppFeatureHeader?) ->
        ViewModelLicenseBarcodeCardDebtInfo(
            barcode,
            plateNumber,
            plateState,
            carDebtInfoHeader,
            get()
        )
    }

    // A factory, so screens never share one adapter instance or its state.
    factory { AdapterMainCarDebtInfo() }
    factory { AdapterTollPlateCharKeyboard() }
}
