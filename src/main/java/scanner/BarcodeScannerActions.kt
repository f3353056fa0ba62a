package scanner

import androidx.lifecycle.MutableLiveData

/** What a feature's barcode scanner screen asks of its view model. */
interface BarcodeScannerActions {
    fun getTorchState(): MutableLiveData<Int>

    fun onCloseRequested()

    fun isEnabled(): Boolean

    fun onDismiss()
}
