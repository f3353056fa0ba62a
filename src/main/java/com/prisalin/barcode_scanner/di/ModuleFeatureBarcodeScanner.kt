/*
 * Declares a Koin module that builds the barcode scanner feature's view models and use cases. Each
 * get() is resolved by Koin from the constructor parameter's type. The use cases are registered as
 * factories wrapping a BarcodeRemoteDataSource, which must be declared in another loaded module.
 */
package com.prisalin.barcode_scanner.di

import com.prisalin.barcode_scanner.ui.ViewModelBarcodeScanner
import com.prisalin.barcode_scanner.ui.homeScanner.ViewModelHomeBarcodeScanner
import com.prisalin.barcode_scanner.ui.homeScanner.bottomSheetEnterCode.ViewModelEnterBarcode
import com.prisalin.barcode_scanner.ui.homeScanner.views.ViewModelItemHomeBarcodeScanner
import datasource.BarcodeRemoteDataSource
import usecase.BarcodeScanUseCase
import usecase.ScanResultUseCase
import usecase.ScannedItemUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import receivedprize.BarcodeScanTracker

val moduleFeatureBarcodeScanner = module {

    //region ViewModel
    viewModel {
        ViewModelHomeBarcodeScanner(
            useCaseDetectBarcode = get(),
            useCaseCampaignQrStatus = get(),
            trashCan = get(),
            firebase = get(named("firebase")),
        )
    }

    viewModel {
        ViewModelEnterBarcode(useCaseDetectBarcode = get(), firebase = get(named("firebase")))
    }

    viewModel {
        ViewModelItemHomeBarcodeScanner(useCaseGenerateBarcode = get())
    }

    viewModel {
        BarcodeScanTracker()
    }

    viewModel {
        ViewModelBarcodeScanner(useCaseDetectBarcode = get())
    }
    //endregion

    //region Use case
    factory {
        BarcodeScanUseCase(get<BarcodeRemoteDataSource>())
    }

    factory {
        ScanResultUseCase(get<BarcodeRemoteDataSource>())
    }

    factory { ScannedItemUseCase(get<BarcodeRemoteDataSource>()) }
    //endregion

}
