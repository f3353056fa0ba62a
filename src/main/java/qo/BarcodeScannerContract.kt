package qo

import androidx.lifecycle.MutableLiveData

/** What the home scanner's pages ask of its view model. */
interface BarcodeScannerContract {
    val loadingState: MutableLiveData<Int>

    fun isFeatureEnabled(): Boolean

    fun retry()

    fun onBack()
}
