/*
 * Renders a BillInfoState onto a BillInfoView and turns view intents and use-case results into
 * action objects for a SlickPresenterUni base. In render, each state field is pushed to the view,
 * and several view calls are made only when their flag holds. In bindView, each source is wrapped
 * in an action class, and the resulting streams are merged and bound to a fresh BillInfoState. Two
 * of those sources publish an empty BillInfoSubmit into the same QR publisher that the scan stream
 * reads from.
 */
package com.prisalin.app.android.ui.bill.others

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.core.model.bill.BillInquiryRequest
import com.prisalin.app.android.domain.core.model.qr.BillInfoSubmit
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.domain.core.usecase.bill.BillConfigUseCase
import com.prisalin.app.android.domain.core.usecase.bill.BillValidateUseCase
import com.prisalin.app.android.domain.core.usecase.qr.QrTypePublisherUseCase
import com.prisalin.app.android.domain.core.usecase.qr.QrTypeStreamUseCase
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import com.prisalin.app.android.slick.SlickPresenterUni
import java.util.concurrent.TimeUnit

/**
 * The main and io schedulers are passed straight to the base class, and the body refers to them as
 * mainScheduler and ioScheduler.
 */
class PresenterBillInfo(
    main: b.b.s,
    io: b.b.s,
    private val firebase: AnalyticsTracker,
    private val useCaseBillValidate: BillValidateUseCase,
    private val useCaseQrTypeStream: QrTypeStreamUseCase,
    private val useCaseQrTypePublisher: QrTypePublisherUseCase,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val useCaseBillConfig: BillConfigUseCase
) : SlickPresenterUni<BillInfoView, BillInfoState>(main, io) {
    override fun render(state: BillInfoState, view: BillInfoView) {
        // The value 5 is sent only when the position is 0 and the state is expanded at the same
        // time.
        if (state.position == 0 && state.expanded) view.setSheetState(5)
        view.bind(state.toolbar)
        view.setSubtitle(state.subtitle)
        view.setTitle(state.title)
        // Comparing with true means a null result counts the same as false.
        if (state.descriptionReady.get() == true) {
            view.setDescriptionText(state.description)
        }
        if (state.formFilled.get()) {
            // Leading zeros are dropped before display: "000123" shows as "123", and "0000"
            // becomes an empty string.
            view.showBillNumber(state.billIdentifier, state.billNumber.dropWhile { char -> char == '0' })
            view.clearInputFocus()
        }
        view.setFirstCount(state.firstCount)
        view.setSecondCount(state.secondCount)
        if (state.loading.get())
            view.showProgress()

        val items = state.items.get()
        // If the list is null or empty, setItems is never called.
        if (items != null && items.isNotEmpty()) {
            view.setItems(items)
        }
        if (state.refresh.get())
            view.refreshList()
    }

    private fun validateBill(input: BillInfoInput): Boolean {

        return true

    }

    override fun bindView(view: BillInfoView) {
        // formInput feeds both the submit and the inquiry chains.
        val formInput = intent { it.formInput() }.l()
        val submit = formInput.a { !validateBill(it) }.h { }
        val inquiry = formInput
                .a { validateBill(it) }
                .b { firebase.track("bill_estelam_btn") }
                .d {
                    // The request is built from the input's billId and paymentId. A response is
                    // wrapped in InquiryResultAction, a thrown error in ErrorAction, and
                    // InquiryStartAction is supplied alongside them.
                    useCaseBillValidate.execute(BillInquiryRequest(it.billId, it.paymentId)).d()
                            .b(ioScheduler).h { response ->
                        InquiryResultAction(response)
                    }.i {
                        ErrorAction(it)
                    }.b(InquiryStartAction())
                }
        val scan = useCaseQrTypeStream.execute(Unit).b(ioScheduler)
                .e()
                .a { it is BillInfoSubmit }
                .h { it as BillInfoSubmit }
                .a { !it.identifier.isEmpty() && !it.pin.isEmpty() }
                .h {
                    SubmitAction(it.identifier, it.pin)
                }
        val refreshClicks = intent { it.refreshClicks() }
                .h {
                    StartAction()
                }.b {
                    // An empty BillInfoSubmit is pushed into the QR publisher that the scan stream
                    // reads.
                    useCaseQrTypePublisher.execute(BillInfoSubmit("", ""))
                }
        val description = intent { view.observeDescription() }
                .h {
                    DescriptionAction(it)
                }
        val subtitle = intent { view.observeSubtitle() }
                .h {
                    TitleAction(it)
                }
        val toggle = intent { view.observeToggle() }.h {
            ToggleAction(it)
        }
        val showProgress = intent { view.observeShowProgress() }
                .h {
                    LoadingAction(it)
                }
        val scannerClicks = intent { view.scannerClicks() }
                .b {
                    firebase.track("bill_scanner_btn")
                }.h {
                    EmptyAction()
                }
        val sheetClicks = intent { it.sheetClicks() }
                .b {
                    useCaseQrTypePublisher.execute(BillInfoSubmit("", ""))
                }.h {
                    ClickAction()
                }
        val statusBarSpecs = intent { it.statusBarSpecs().colorPublisher() }
                .b {
                    // The raw color value is wrapped in StatusBarDomain before it is published.
                    useCaseStatusBarColorPublisher.execute(StatusBarDomain(it))
                }.h {
                    ResetAction()
                }.a(mainScheduler)
        // The config response's items are carried in ConfigLoadedAction, and ConfigLoadingAction
        // is supplied with them.
        val loadConfig = useCaseBillConfig.execute(Unit).b(ioScheduler)
                .b { response ->
                    ConfigLoadedAction(response.items)
                }.d().b(ConfigLoadingAction()).a(mainScheduler)
        val position = intent { it.observePosition() }.b {

        }.h {
            PositionAction(it)
        }
        // This source is built from 100 and TimeUnit.MILLISECONDS, and its result becomes
        // DelayFinishedAction.
        val timer = intent { b.b.n.a(100L, TimeUnit.MILLISECONDS) }.h {
            DelayFinishedAction()
        }
        // merge receives thirteen streams, and bind starts from a default BillInfoState.
        bind(BillInfoState(), merge(showProgress, inquiry, scan, description, subtitle, toggle, scannerClicks, sheetClicks, statusBarSpecs, refreshClicks, loadConfig, position, timer))
    }
}
