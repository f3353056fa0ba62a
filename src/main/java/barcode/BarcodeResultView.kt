package barcode

import io.reactivex.subjects.PublishSubject

/** A screen that opens the bill barcode reader once the camera may be used. */
interface BarcodeResultView {
    fun getBarcodeReaderSubject(): PublishSubject<Unit>
    fun navigateToBarcodeReader()
}
