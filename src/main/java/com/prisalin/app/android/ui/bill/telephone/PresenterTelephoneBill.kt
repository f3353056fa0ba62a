/*
 * Presents the fixed-line telephone bill inquiry screen: bind logs an entry event, turns each view
 * stream into a partial state action, and passes their merge to start with a default
 * TelephoneBillState, while render applies each resulting state to the view. A validate click with
 * a non-empty code is logged and sent to the validation use case on the io scheduler with the bill
 * type fixed to TELEPHONE, yielding start, success or ErrorAction actions. Recommendations are
 * fetched for the constructor's type on GET_DATA, and render resets the trigger to NOTHING once
 * they are shown.
 */
package com.prisalin.app.android.ui.bill.telephone

import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.bill.RequestBillDomain
import com.prisalin.app.android.domain.model.bill.config.BillPayMethod
import com.prisalin.app.android.domain.model.bill.config.BillRecommendationsParameters
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.config.RecommendationType
import com.prisalin.app.android.domain.model.bill.recommendation.GetRecommendationEnum
import com.prisalin.app.android.slick.SlickPresenterUni
import telephonebill.BooleanAction
import telephonebill.CloseAction
import telephonebill.CodeAction
import telephonebill.EntryAction
import telephonebill.ErrorAction
import telephonebill.IdentifierAction
import telephonebill.InquiryStartAction
import telephonebill.InquirySuccessAction
import telephonebill.PayRequest
import telephonebill.RecommendationItemAction
import telephonebill.RecommendationsFailureAction
import telephonebill.RecommendationsStartAction
import telephonebill.RecommendationsSuccessAction
import telephonebill.TelephoneBillState
import telephonebill.TelephoneBillView
import telephonebill.TermAction
import textinput.TextValue
import usecase.BillRecommendationUseCase
import usecase.BillValidateUseCase
import io.reactivex.Scheduler

class PresenterTelephoneBill(
    main: Scheduler,
    io: Scheduler,
    private val useCaseBillValidate: BillValidateUseCase,
    private val firebase: AnalyticsTracker,
    private val useCaseRecommendation: BillRecommendationUseCase,
    private val type: BillType
) : SlickPresenterUni<TelephoneBillView, TelephoneBillState>(main, io) {

    override fun bind(view: TelephoneBillView) {
        // Logged once per bind call, before any stream is set up.
        firebase.track("Bill_FixLine_Entr")
        val entry = select { view.entryEvents }
            .map<AnyPartialViewState> {
                EntryAction()
            }
        // Emits RecommendationsStartAction, then success or failure, with the error caught inside
        // flatMap so the merged stream keeps running; values other than GET_DATA, such as the
        // NOTHING sent by render, are dropped.
        val recommendation = select { it.recommendationTrigger }
            .filter { it == GetRecommendationEnum.GET_DATA }
            .flatMap {
                useCaseRecommendation.execute(BillRecommendationsParameters(RecommendationType.BILL, type))
                    .subscribeOn(io)
                    .map<AnyPartialViewState> { response -> RecommendationsSuccessAction(response) }
                    .onErrorReturn { RecommendationsFailureAction(it) }
                    .startWith(RecommendationsStartAction())
            }
        val details = select { it.detailsEvents }
            .map<AnyPartialViewState> { RecommendationItemAction(it) }

        // Clicks with an empty code are dropped before logging, so they neither track nor call the
        // use case; the code is wrapped in TextValue and read back as code.value, and the request
        // uses BillType.TELEPHONE whatever the constructor's type is.
        val pay = select(TelephoneBillView::validateClicks)
            .filter { it.code.isNotEmpty() }
            .map { PayRequest(it.billInfo, it.amount, TextValue(it.code)) }
            .doOnNext {
                firebase.track("Bill_FixLine_Estelam_btn_Prsd")
            }
            .flatMap { payRequest ->
                useCaseBillValidate.execute(
                    RequestBillDomain(
                        null,
                        null,
                        null,
                        payRequest.code.value,
                        BillPayMethod.INQUIRY_ID,
                        BillType.TELEPHONE,
                        payRequest.billInfo,
                        payRequest.amount
                    )
                )
                    .subscribeOn(io)
                    .map<AnyPartialViewState> { InquirySuccessAction(it) }
                    .startWith(InquiryStartAction())
                    .doOnError {
                        // Logged after InquiryStartAction has already gone out and before
                        // onErrorReturn replaces the error with ErrorAction.
                        firebase.track("Bill_FixLine_Err_Msg")
                    }
                    .onErrorReturn { ErrorAction(it) }
            }


        val booleans = select {
            it.errorEvents
        }.map<AnyPartialViewState> { BooleanAction(it) }
        // Empty amount strings are filtered out before becoming CodeAction, whereas balanceEvents
        // below are not filtered and empty strings reach IdentifierAction.
        val codes = select {
            it.amountEvents
        }.filter { it.isNotEmpty() }
            .map { TextValue(it) }
            .map<AnyPartialViewState> { CodeAction(it) }

        val identifiers = select {
            it.balanceEvents
        }
            .map { TextValue(it) }
            .map<AnyPartialViewState> { IdentifierAction(it) }

        // onErrorReturn sits on this outer stream, so an error from termEvents becomes one
        // ErrorAction and the term stream then completes, ignoring later term events.
        val terms = select {
            it.termEvents
        }.map<AnyPartialViewState> { TermAction(it) }
            .onErrorReturn {
                ErrorAction(it)
            }

        val close = select { it.entryClicks }
            .doOnNext {
                firebase.track("Bill_FixLine_Return_btn_Prsd")
            }
            .map<AnyPartialViewState> { CloseAction() }


        start(
            TelephoneBillState(),
            merge(
                pay, booleans, identifiers, terms, codes, close, recommendation, details, entry
            )
        )
    }

    /**
     * handle receives error on every render, not only when it is set, and any non-null loading
     * value clears the amount field.
     */
    override fun render(state: TelephoneBillState, view: TelephoneBillView): Unit = with(state) {
        with(view) {
            handle(error)
            if (loading.value != null) clearAmount()
            setTitle(title)
            setSubtitle(subtitle)
            inquiry.value?.let {
                // Fewer than two infos shows the first one if present, e.g. 0 infos shows nothing
                // and 1 calls showTerm; two or more go to showTerms as a list.
                if (it.infos.size < 2) it.infos.firstOrNull()?.let { info -> showTerm(info) } else showTerms(it.infos)
            }
            amount.value?.let {
                // A null amount counts as 0, so null, 0 and negative amounts all show the
                // empty-amount view, while e.g. 15000 shows the term.
                if ((it.amount ?: 0) > 0) {
                    showTerm(it)
                } else {
                    showAmountEmpty()
                }
            }
            code.value?.let { setCode(it) }
            if (codeHint.value) showCodeHint()
            // Here a recommendation only sets the id; no validate click is emitted, so no inquiry
            // starts from it.
            recommendation.value?.let { setRecommendationId(it.id) }
            setLoading(recommendationLoading)
            // Shown recommendations reset the trigger to NOTHING, which the filter in bind
            // ignores, so no refetch follows.
            if (recommendationsLoaded.value) {
                recommendations?.let {
                    showRecommendations(it)
                    recommendationTrigger.emit(GetRecommendationEnum.NOTHING)
                }
            }
        }
    }

}
