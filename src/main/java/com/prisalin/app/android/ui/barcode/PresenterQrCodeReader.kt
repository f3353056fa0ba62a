/*
 * Turns a barcode and QR reader screen's view events into one state stream and draws that state
 * back onto the view. intents maps each view stream to a result object, passes some values to use
 * cases as a side effect, and merges everything into connect with a fresh QrReaderState. render
 * reads the state's fields and calls the matching view methods. URIs go through deepLinkHandler,
 * whose action type decides between opening a screen and showing a delayed QR error.
 */
package com.prisalin.app.android.ui.barcode

import androidx.lifecycle.viewModelScope
import com.prisalin.app.android.domain.model.barcode.BarcodeFailure
import com.prisalin.app.android.domain.model.barcode.BarcodeSuccess
import com.prisalin.app.android.domain.model.qr.QrActionType
import com.prisalin.app.android.domain.model.statusbar.StatusBarColorModel
import com.prisalin.app.android.domain.usecase.qr.CellNumberUseCase
import com.prisalin.app.android.domain.usecase.qr.QrCampaignStatusUseCase
import com.prisalin.app.android.domain.usecase.qrtype.QrTypeUseCase
import com.prisalin.app.android.domain.usecase.statusbar.StatusBarColorUseCase
import com.prisalin.app.android.navigation.deeplink.DeepLinkHandler
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable
import io.reactivex.Scheduler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class PresenterQrCodeReader(
    main: Scheduler,
    io: Scheduler,
    private val useCaseQrTypePublisher: QrTypeUseCase,
    private val useCaseStatusBarColorPublisher: StatusBarColorUseCase,
    private val useCaseQrCampaignStatus: QrCampaignStatusUseCase,
    private val deepLinkHandler: DeepLinkHandler,
    private val useCaseCellNumberPublisher: CellNumberUseCase
) : SlickPresenterUni<QrReaderView, QrReaderState>(main, io) {

    override fun intents(view: QrReaderView) {
        // Shared so the filters below use one subscription to scanStates instead of one each.
        val scanSuccess = fromView { it.scanStates() }
            .share()
        // A barcode reaches the mapper only when it is non-null, so the !! cannot throw. A
        // successful scan with a null barcode matches neither this stream nor scanFailed, so it
        // yields no result.
        val billSuccess = scanSuccess.filter { it.success && it.barcode != null }
            .map {
                BarcodeResultMapper.map(it.barcode!!)
            }
            .observeOn(mainScheduler)
            .share()
        val billResult = billSuccess
            .filter { it is BarcodeSuccess }
            .map {
                BillSuccessResult(it)
            }
        // Each BarcodeFailure is published to the QR type use case before it becomes a result.
        val billFailResult = billSuccess
            .filter { it is BarcodeFailure }
            .subscribeOn(mainScheduler)
            .doOnNext {
                useCaseQrTypePublisher.publish(it)
            }
            .map {
                BarcodeFailureResult(it as BarcodeFailure)
            }
        val scanFailed = scanSuccess
            .filter { !it.success }
            .map {
                NotOkResult()
            }
        // The click value is a number of seconds. For example, 3 emits DelayedResult at once and
        // TickResult after 3 s. A new click within that time makes switchMap drop the old timer.
        val tick = fromView { it.qrTypeClicks() }
            .switchMap {
                Observable.timer(it.toLong(), TimeUnit.SECONDS)
                    .map { TickResult() }
                    .startWith(DelayedResult())
            }
        // switchMap drops the campaign request for an older code once a new one is typed.
        // onErrorReturn turns a failure into ErrorResult, so the input stream stays subscribed
        // after an error.
        val inputPaymentIdResult = fromView { it.qrCodeInput() }
            .switchMap { qrCode ->
                useCaseQrCampaignStatus.execute(qrCode)
                    .observeOn(mainScheduler)
                    .map {
                        CampaignStatusResult(it)
                    }
                    .onErrorReturn {
                        ErrorResult(it)
                    }
                    .startWith(LoadingResult())
            }

        // Declared as var because the optional flash stream may be merged in below.
        var merged = merge(billResult, billFailResult, scanFailed, tick)

            // The flash stream is optional and only merged when the view provides one
            val flashObservable = view.flash()
            if(flashObservable != null) {
                merged = merge(merged, fromView { flashObservable }.map { FlashResult() })
            }

        // A status bar colour change is published together with the view's current dark mode flag,
        // and each cell number is published as it arrives. Both then give only a
        // ValueChangedResult.
        val mergedResult = merge(
                merged,
                fromView { it.statusBar().colorChanges }
                        .doOnNext { it ->
                            useCaseStatusBarColorPublisher.publish(
                                StatusBarColorModel(
                                    it,
                                    isDarkMode = view.isDarkMode()
                                )
                            )
                        }
                        .map { ValueChangedResult() }
                        .subscribeOn(ioScheduler),
                inputPaymentIdResult,
                fromView { it.cellNumberInput() }
                        .doOnNext {
                            useCaseCellNumberPublisher.publish(it)
                        }
                        .map {
                            ValueChangedResult()
                        }
            )
        connect(QrReaderState(), mergedResult)
    }

    /**
     * Waits one second in viewModelScope before showing the QR error. Nothing cancels it, so each
     * call shows the error once.
     */
    private fun delayForErrorQr(view: QrReaderView) {
        viewModelScope.launch {
            delay(1000)
            view.showErrorQr()
        }
    }

    /**
     * Runs for each state. Boolean flags act only when true, while loading is pushed to the view
     * on every render.
     */
    override fun render(state: QrReaderState, view: QrReaderView) {
        with(state) {
            if (hideProgress.value) {
                view.hideLoading()
            }
            campaignStatus.value?.let {
                // Comparing with true makes a null giftGranted count as not granted. The message
                // is shown only when text is non-null.
                if (it.giftGranted == true) {
                    view.showGiftGranted(it)
                } else {
                    it.text?.let { it1 -> view.showMessage(it1) }
                }
            }

            uri.value?.let {
                // A null action, NONE, TOP_UP and C2C all lead to the delayed QR error. Only
                // WALLET, QR_GIFT and QR_SOCIAL_PAYMENT open a screen.
                deepLinkHandler.handle(it) { action ->
                    if (action == null) {
                        delayForErrorQr(view)
                    }
                    action?.let {
                        when (action.type) {
                            QrActionType.NONE -> {
                                delayForErrorQr(view)
                            }
                            QrActionType.WALLET -> {
                                view.openWallet(action.value)
                            }
                            QrActionType.TOP_UP -> {
                                delayForErrorQr(view)
                            }
                            QrActionType.C2C -> {
                                delayForErrorQr(view)
                            }
                            QrActionType.QR_GIFT -> {
                                // A null gift payload is passed as an empty string, but the social
                                // payment payload is passed unchanged.
                                view.openGift(
                                    action.payload ?: ""
                                )
                            }
                            QrActionType.QR_SOCIAL_PAYMENT -> {
                                view.openSocialPayment(action.payload)
                            }
                        }
                    }
                }
            }

            view.setLoading(loading.value)

            if (showConfirm.value) {
                view.showConfirm()
            }
            if (showRetry.value) {
                view.showRetry()
            }

            // Every render with showHint true starts its own one-second delay, so repeated states
            // can show the hint more than once.
            if (showHint.value) {
                viewModelScope.launch {
                    delay(1000)
                    view.showHint()
                }
            }
            barcodeFailure.value?.let {
                // The failure dialog is skipped unless both title and message are non-empty.
                if (it.title.isNotEmpty() && it.message.isNotEmpty()) {
                    view.showBarcodeFailure(it.title, it.message)
                }
            }
            error.value?.let {
                view.showError(it)
            }
        }
    }
}
