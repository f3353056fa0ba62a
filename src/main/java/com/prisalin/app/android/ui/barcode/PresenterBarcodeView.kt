/*
 * Loads a QR image for the barcode view. bindView takes QR modes from the view's subject and
 * applies ScanModeFilter, which is true only for MY_QR. It then asks GenerateQrUseCase for a
 * size-1 code with ioScheduler, and maps the stream to QrLoaded or an error to QrFailure. State
 * starts from an empty BarcodeViewState.
 */
package com.prisalin.app.android.ui.barcode

import com.prisalin.app.android.domain.model.qr.GenerateQrRequest
import com.prisalin.app.android.domain.usecase.qr.GenerateQrUseCase
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Scheduler

class PresenterBarcodeView(
    main: Scheduler,
    io: Scheduler,
    private val useCaseGenerateQr: GenerateQrUseCase,
) : SlickPresenterUni<BarcodeContract, BarcodeViewState>(
    main,
    io
) {
    /**
     * Each view call runs only when its component1() value is non-null.
     */
    override fun render(state: BarcodeViewState, view: BarcodeContract) {

        state.error.component1()?.let{
            view.showError(it)
        }

        state.qrStream.component1()?.let{
            view.showQr(it)
        }
    }

    override fun bindView(view: BarcodeContract) {
        val qrStream =
            intent(QrModeSubjectSource)
                .K(ScanModeFilter)
                .M {
                    useCaseGenerateQr
                        .execute(
                            GenerateQrRequest(
                                size = 1
                            )
                        )
                        .y0(ioScheduler)
                        .c0(QrStreamMapper)
                        .l0(QrErrorMapper)
                }
        this.subscribe(
            BarcodeViewState(), merge(qrStream)
        )
    }
}
