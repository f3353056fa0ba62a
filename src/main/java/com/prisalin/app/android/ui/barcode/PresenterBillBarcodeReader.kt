/*
 * Turns the view's event streams into state results that are merged into one stream, which
 * `subscribe` reduces from a fresh `BillBarcodeState`; `render` then maps that state's flags onto
 * view calls. Scan results without a payload are dropped, and the rest are mapped once and split
 * into success and failure branches. Success publishes the QR type and sends an analytics event
 * before emitting its result. Scan-timeout seconds, optional flash clicks and status bar colour
 * changes each add their own branch.
 */
package com.prisalin.app.android.ui.barcode

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.barcode.BarcodeFailure
import com.prisalin.app.android.domain.model.barcode.BarcodeResult
import com.prisalin.app.android.domain.model.statusbar.StatusBarColorModel
import com.prisalin.app.android.domain.usecase.qr.QrTypeUseCase
import com.prisalin.app.android.domain.usecase.statusbar.StatusBarColorUseCase
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.slick.SlickResult
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class PresenterBillBarcodeReader(
        main: Scheduler,
        io: Scheduler,
        private val useCaseQrTypePublisher: QrTypeUseCase,
        private val useCaseStatusBarColorPublisher: StatusBarColorUseCase,
        private val firebase: AnalyticsTracker
) : SlickPresenterUni<BillBarcodeReaderView, BillBarcodeState>(main, io) {

    /**
     * Each flag is checked on its own, so one pass may make several view calls; when `timeout` and
     * `timeoutStart` are both set, the timeout is shown and then hidden.
     */
    override fun render(state: BillBarcodeState, view: BillBarcodeReaderView) {
        // `finish` is nullable, so a null value counts as not finished.
        if (state.finish.value == true) {
            view.finishScanner()
        }

        state.flash.value?.let {
            view.setFlash(it)
        }

        if (state.invalidBarcode.value) {
            view.showInvalidBarcode()
        }

        if (state.timeout.value) {
            view.showTimeout()
        }

        if (state.timeoutStart.value) {
            view.hideTimeout()
        }
    }

    override fun bindIntents(view: BillBarcodeReaderView) {

        // `share` lets both branches below read one upstream subscription, so
        // `BarcodeResultMapper` runs once per scan rather than once per branch.
        val barcodeSuccess = intent(BarcodeEventSource)
                .filter(HasBarcodeFilter).map(BarcodeToBillMapper).share()

        var intents = Observable.merge(
                barcodeSuccess
                        .filter(NotFailureFilter)
                        .doOnNext { t: BarcodeResult ->
                            useCaseQrTypePublisher.publish(t)
                            firebase.sendEvent("Bill_BrCdScnr_Sccssful")
                        }
                        .map(ToSuccessMapper),
                barcodeSuccess
                        .filter(FailureFilter)
                        .map(ToFailureMapper),
                intent(CameraEventSource).flatMap(TimeoutDelayMapper))

        // When the view offers no flash click stream, no flash-off branch is added.
        view.flashClicks()?.let {
            intents = intents.mergeWith(intent(FixedStreamProvider(it)).map(FlashOffMapper))
        }

        // Each colour value is published with the view's current theme before becoming a
        // `StatusBarState`; the subscription to this branch is made on the IO scheduler.
        intents = intents.mergeWith(intent(FlashToggleSource)
                .doOnNext { useCaseStatusBarColorPublisher.publish(StatusBarColorModel(it, lightTheme = view.isLightTheme())) }
                .map(StatusBarStateMapper)
                .subscribeOn(ioScheduler)
        )

        // The merged results are reduced starting from a default state.
        subscribe(BillBarcodeState(), intents)
    }


    /**
     * Supplies the scan results that `bindIntents` filters and maps.
     */
    object BarcodeEventSource : SlickPresenterUni.IntentBinder<BarcodeScanResult, BillBarcodeReaderView> {
        override fun bind(it: BillBarcodeReaderView): PublishSubject<BarcodeScanResult> {
            return it.barcodeScans()
        }

    }

    /**
     * Each emitted value is a number of seconds handed to `TimeoutDelayMapper`.
     */
    object CameraEventSource : SlickPresenterUni.IntentBinder<Int, BillBarcodeReaderView> {
        override fun bind(it: BillBarcodeReaderView): PublishSubject<Int> {
            return it.scanTimeoutSeconds()
        }

    }

    /**
     * Supplies colour values whose publication changes the status bar.
     */
    object FlashToggleSource : SlickPresenterUni.IntentBinder<Int, BillBarcodeReaderView> {
        override fun bind(it: BillBarcodeReaderView): PublishSubject<Int> {
            return it.statusBar().colorChanges()
        }
    }


    object HasBarcodeFilter : Predicate<BarcodeScanResult> {

        override fun test(it: BarcodeScanResult): Boolean {
            // Lets only results with a payload through, which `BarcodeToBillMapper` needs because
            // it dereferences `result` with `!!`.
            return it.result != null
        }
    }


    object BarcodeToBillMapper : Function<BarcodeScanResult, BarcodeResult> {
        /**
         * Safe to call only downstream of `HasBarcodeFilter`; a null `result` would throw here.
         */
        override fun apply(it: BarcodeScanResult): BarcodeResult = BarcodeResultMapper.map(it.result!!)

    }

    object FailureFilter : Predicate<BarcodeResult> {
        override fun test(it: BarcodeResult): Boolean = it is BarcodeFailure
    }

    object ToSuccessMapper : Function<BarcodeResult, SlickResult<BillBarcodeState>> {
        override fun apply(it: BarcodeResult): SlickResult<BillBarcodeState> = SuccessState()
    }

    object NotFailureFilter : Predicate<BarcodeResult> {
        override fun test(it: BarcodeResult): Boolean = it !is BarcodeFailure
    }

    object ToFailureMapper : Function<BarcodeResult, SlickResult<BillBarcodeState>> {
        override fun apply(it: BarcodeResult): SlickResult<BillBarcodeState> = FailureState()
    }

    // Emits the start state at once and the timeout state after the given number of seconds.
    object TimeoutDelayMapper : Function<Int, Observable<SlickResult<BillBarcodeState>>> {
        /**
         * For 30, `TimeoutCloseState` is emitted at once and `TimeoutState` 30 seconds later,
         * after which the stream completes.
         */
        override fun apply(it: Int): Observable<SlickResult<BillBarcodeState>> {
            return Observable.timer(it.toLong(), TimeUnit.SECONDS)
                    .map(TimeoutTickMapper)
                    .startWith(TimeoutCloseState())
        }

        /**
         * The timer's single `0L` tick is ignored; only the timing matters.
         */
        object TimeoutTickMapper : Function<Long, SlickResult<BillBarcodeState>> {
            override fun apply(it: Long): SlickResult<BillBarcodeState> = TimeoutState()
        }

    }


    /**
     * Wraps a stream that already exists so it can be passed to `intent`; the view argument is
     * ignored.
     */
    class FixedStreamProvider(private val stream: Observable<Any>) : SlickPresenterUni.IntentBinder<Any, BillBarcodeReaderView> {
        override fun bind(it: BillBarcodeReaderView): Observable<Any> = stream

    }


    /**
     * Every click, whatever its value, yields a flash-off result.
     */
    object FlashOffMapper : Function<Any, SlickResult<BillBarcodeState>> {
        override fun apply(it: Any): SlickResult<BillBarcodeState> = FlashOffState()
    }

    /**
     * The colour value itself is not carried into the state.
     */
    object StatusBarStateMapper : Function<Int, SlickResult<BillBarcodeState>> {
        override fun apply(it: Int): SlickResult<BillBarcodeState> = StatusBarState()
    }
}
