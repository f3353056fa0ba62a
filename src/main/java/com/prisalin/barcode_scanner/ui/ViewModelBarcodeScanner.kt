/*
 * Sends a scanned barcode to the detection use case, republishes its results to observers and
 * raises a user message when a result is unusable. Each call to onDetectBarcode replaces the
 * single source behind the MediatorLiveData, so observers of getDetectResult get only the latest
 * scan's results. Successful results are checked against the requested feature type. Torch state,
 * close requests and dismissal are exposed to the scanner through BarcodeScannerActions.
 */
package com.prisalin.barcode_scanner.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.barcodeScanner.RequestDetectBarcodeDomain
import com.prisalin.mini_domain.model.barcodeScanner.RequestDetectBarcodeEnum
import com.prisalin.mini_domain.model.barcodeScanner.ResponseDetectBarcodeDomain
import com.prisalin.navigation.model.barcode.NavModelBarcodeFeatureType
import com.prisalin.common.utils.Event
import usecase.BarcodeScanUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import torch.TorchState
import scanner.BarcodeScannerActions
import error.ErrorState

class ViewModelBarcodeScanner(
    private val useCaseDetectBarcode: BarcodeScanUseCase
) : ViewModelBase(), BarcodeScannerActions {

    companion object {
        private const val ERROR_BARCODE_NOT_SUPPORTED = "بارکد مورد نظر پشتیبانی نمی شود"
    }

    private var enabled: Boolean = true
    private val mutableDetectResult = MediatorLiveData<Resource<ResponseDetectBarcodeDomain>>()
    private val detectResult: LiveData<Resource<ResponseDetectBarcodeDomain>> = mutableDetectResult
    private var currentDetectSource: LiveData<Resource<ResponseDetectBarcodeDomain>> = MutableLiveData()

    private val messages = MutableLiveData<Event<ErrorState>>()
    fun getMessages(): LiveData<Event<ErrorState>> = messages

    fun getDetectResult(): LiveData<Resource<ResponseDetectBarcodeDomain>> = detectResult

    private val mutableCloseEvents = MutableLiveData<Event<Unit>>()
    private val closeEvents: LiveData<Event<Unit>> = mutableCloseEvents

    private val torchState = MutableLiveData(TorchState.OFF)

    override fun getTorchState(): MutableLiveData<Int> = torchState

    fun getCloseEvents(): LiveData<Event<Unit>> = closeEvents

    fun onDetectBarcode(featureType: NavModelBarcodeFeatureType, result: String, type: RequestDetectBarcodeEnum): Job = viewModelScope.launch {
        // Drops the previous scan's source first, so a slower earlier detection cannot overwrite
        // the newer result.
        mutableDetectResult.removeSource(currentDetectSource)
        currentDetectSource = useCaseDetectBarcode.execute(RequestDetectBarcodeDomain(result, type))
        mutableDetectResult.addSource(currentDetectSource) {
            // Every emission, including non-terminal statuses, is forwarded before any checks, so
            // observers see a result even when a message is also raised.
            mutableDetectResult.value = it
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    // ANY accepts every detected barcode. For other types, null data, a null
                    // featureName or a differing action posts the message. For example, requesting
                    // action "pay" and detecting "topup" raises it. The result still stays in
                    // detectResult.
                    if (featureType != NavModelBarcodeFeatureType.ANY) {
                        val detectBarcode = it.data
                        if (detectBarcode?.featureName == null || detectBarcode.featureName?.action != featureType.action) {
                            messages.value = Event(ErrorState(ERROR_BARCODE_NOT_SUPPORTED))
                        }

                    }
                }
                Resource.Status.ERROR -> {
                    val errorInfoDomain = it.error
                    // FORBIDDEN_PIN errors go to the base class's postError instead of the
                    // messages stream.
                    if (errorInfoDomain?.type != ErrorTypeDomain.FORBIDDEN_PIN)
                        messages.value = Event(ErrorState(errorInfoDomain?.message))
                    else
                        postError(it)
                    // Runs for every error, including FORBIDDEN_PIN. The lambda repeats the same
                    // detection with the same arguments.
                    checkForUnauthorized(it.toPair()) { onDetectBarcode(featureType, result, type) }
                }
                else -> {}
            }
        }
    }

    fun setTorch(on: Boolean) {
        torchState.value = if (on) TorchState.ON else TorchState.OFF
    }

    override fun onCloseRequested() {
        mutableCloseEvents.value = Event(Unit)
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Dismissal leaves the screen through the base class's navigateBack, whereas onCloseRequested
     * only emits a close event.
     */
    override fun onDismiss() {
        navigateBack()
    }
}
