/*
 * Holds the entered barcode text, derives a validity flag from it, and runs the detection use
 * case. detectBarcode swaps the mediator's source so that only the latest request feeds
 * detectResult. On success it tracks an analytics event and publishes the data once as an Event on
 * domainResult. Keyboard visibility reported by the fragment is tracked here, and navigateBack is
 * called when the keyboard goes from shown to hidden.
 */
package com.prisalin.barcode_scanner.ui.homeScanner.bottomSheetEnterCode

import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.barcodeScanner.RequestDetectBarcodeDomain
import com.prisalin.mini_domain.model.barcodeScanner.RequestDetectBarcodeEnum
import com.prisalin.mini_domain.model.barcodeScanner.ResponseDetectBarcodeDomain
import com.prisalin.mini_domain.model.toPair
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import usecase.BarcodeScanUseCase
import com.prisalin.common.utils.Event

class ViewModelEnterBarcode(
    private val useCaseDetectBarcode: BarcodeScanUseCase,
    private val firebase: AnalyticsTracker
) : ViewModelBase() {

    /**
     * Keeps the LiveData from the latest use-case call so it can be detached from the mediator
     * before the next request.
     */
    private var detectSource: LiveData<Resource<ResponseDetectBarcodeDomain>> = MutableLiveData()
    private val _detectResult = MediatorLiveData<Resource<ResponseDetectBarcodeDomain>>()
    val detectResult: LiveData<Resource<ResponseDetectBarcodeDomain>> = _detectResult

    /**
     * Exposed as MutableLiveData, so callers can write the entered text directly, and barcodeValid
     * recomputes from each new value.
     */
    private val _enteredBarcode: MutableLiveData<String> = MediatorLiveData<String>()
    val enteredBarcode: MutableLiveData<String> = _enteredBarcode
    private val _domainResult = MutableLiveData<Event<ResponseDetectBarcodeDomain>>()
    val domainResult: LiveData<Event<ResponseDetectBarcodeDomain>> = _domainResult

    private val _barcodeValid: LiveData<Boolean> = _enteredBarcode.map {
        isValidBarcode(it)
    }

    val barcodeValid: LiveData<Boolean> get() = _barcodeValid

    /**
     * A length of 10 or more is valid: "1234567890" gives true, while "123456789" gives false.
     */
    private fun isValidBarcode(it: String?): Boolean = it?.length!! >= 10

    fun detectBarcode(): Job = viewModelScope.launch {
        // Detaching the previous source first stops an earlier request from still writing into
        // detectResult.
        _detectResult.removeSource(detectSource)
        detectSource =
            useCaseDetectBarcode.execute(RequestDetectBarcodeDomain(enteredBarcode.value.orEmpty(), RequestDetectBarcodeEnum.CODE))
        _detectResult.addSource(detectSource) { resource ->
            _detectResult.value = resource

            if (resource.status == Resource.Status.SUCCESS) {
                firebase.trackEvent("TaxiQR_MrchntCdeEntrdOrScnnd_Succssfuly")
                resource.data?.let { _domainResult.value = Event(it) }
            }

            // Passes detectBarcode as the retry callback, so a retry issues a fresh request and
            // swaps the source again.
            checkForUnauthorized(resource.toPair()) { detectBarcode() }

            postError(resource)
        }
    }


    private val _keyboardVisible = MutableLiveData(false)
    private val keyboardVisible = _keyboardVisible

    fun setKeyboardVisible(visible: Boolean) {
        // Only a change from true to false triggers navigateBack. An initial or repeated false,
        // and any true, just store the value.
        if (keyboardVisible.value == true && !visible) {
            navigateBack()
        }
        keyboardVisible.value = visible
    }
}
