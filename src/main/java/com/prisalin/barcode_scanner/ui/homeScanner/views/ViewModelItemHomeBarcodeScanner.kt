/*
 * Exposes a generated barcode bitmap as LiveData. Each generateBarcode call swaps the mediator's
 * input for a fresh stream from the use case and forwards every value it emits. The call also
 * reports errors and starts again when the unauthorized check fires.
 */
package com.prisalin.barcode_scanner.ui.homeScanner.views

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import usecase.ScannedItemUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ViewModelItemHomeBarcodeScanner(private val useCaseGenerateBarcode: ScannedItemUseCase) :
    ViewModelBase() {
    private val barcodeResult = MediatorLiveData<Resource<Bitmap>>()
    val barcode: LiveData<Resource<Bitmap>> = barcodeResult

    private var barcodeSource: LiveData<Resource<Bitmap>> = MutableLiveData()

    fun generateBarcode(): Job = viewModelScope.launch {
        // The old source is detached first so an earlier request can no longer write into
        // barcodeResult.
        barcodeResult.removeSource(barcodeSource)
        barcodeSource = useCaseGenerateBarcode.generate(1)
        barcodeResult.addSource(barcodeSource) {
            barcodeResult.value = it
            it.toPair().checkForUnauthorized {
                // A retry starts a new request, which removes this source before adding its own.
                generateBarcode()
            }
            it.postError()
        }
    }
}
