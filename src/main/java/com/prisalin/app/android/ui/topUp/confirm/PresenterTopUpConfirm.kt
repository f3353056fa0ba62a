/*
 * Drives the top-up confirmation screen. bindIntents merges view events into one action stream
 * that starts from a fresh TopUpConfirmState. The tayid event creates a top-up through
 * UseCaseTopUpCreate and publishes its ticket. The submit event serializes a request body to JSON,
 * and the info event loads operator data through UseCaseTopUpInfo. Both use-case paths emit a
 * leading action, then a result or a ThrowableAction, and render maps each resulting state onto
 * the view.
 */
package com.prisalin.app.android.ui.topUp.confirm

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.google.gson.Gson
import com.prisalin.app.android.datanetwork.model.topUp.ChargePackage
import com.prisalin.app.android.datanetwork.model.topUp.RequestBodyTopUp
import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpInfoDomain
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.domain.model.topUp.ResponseTopUpCreateDomain
import com.prisalin.app.android.domain.model.topUp.TopUpCreateDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.navigation.model.topup.NavModelTopUpButtonClick
import com.prisalin.navigation.model.topup.TopupBottomSheetParams
import java.util.concurrent.TimeUnit
import com.prisalin.app.android.slick.AnyPartialViewState
import purchase.InstallmentRepository
import mainpage.SessionState
import topupconfirm.BankAction
import topupconfirm.CreateErrorFunction
import topupconfirm.CreatedAction
import topupconfirm.EmptyAction
import topupconfirm.InfoErrorFunction
import topupconfirm.InfoLoadedAction
import topupconfirm.RequestBodyAction
import topupconfirm.TextAction
import topupconfirm.ThrowableAction
import topupconfirm.TopUpConfirmState
import topupconfirm.TopUpConfirmView
import usecase.UseCaseTopUpCreate
import usecase.UseCaseTopUpInfo
import io.reactivex.Observable
import io.reactivex.Scheduler

class PresenterTopUpConfirm(
    main: Scheduler,
    io: Scheduler,
    private val useCaseTopUpInfo: UseCaseTopUpInfo,
    private val useCaseTopUpCreate: UseCaseTopUpCreate,
    private val firebase: AnalyticsTracker,
    private val useCaseDigipayPurchasePublisher: InstallmentRepository,
    private val gson: Gson
) : SlickPresenterUni<TopUpConfirmView, TopUpConfirmState>(
    main, io
) {

    override fun render(
        state: TopUpConfirmState,
        view: TopUpConfirmView
    ) {
        state.run {
            if (loading.value)
                view.showLoading()
            if (submitted.value)
                view.showSubmitted()
            // Submit-enabled and progress visibility are pushed on every render, regardless of
            // which flags are set.
            view.setSubmitEnabled(isSubmitEnabled)
            view.setProgressVisible(progressVisible)
            // handleError is called on every pass, including when the error value is null.
            view.handleError(error.value)
            title.value?.let {
                view.setTitle(it)
            }
            params.value?.let {
                view.showParams(it)
            }
            if (showInfo.value) {
                view.displayInfo()
            }
            enabled.value?.let {
                view.setEnabled(it)
            }
            bankLabel.value?.let {
                view.setBankLabel(it)
            }
            reminderPayload.value?.let(view::showReminder)
        }
    }

    override fun bindIntents(view: TopUpConfirmView) {
        send(TopUpConfirmState(),
            merge(
                intent { it.selectConfirm() }.map(this::toConfirmAction),
                intent { it.selectTayid() }
                    .doOnNext {
                        firebase.logEvent("top-up_tayid_btn")
                        firebase.logEvent("TopUp_Cnfrmn_Taid_btn_Prsd")
                    }
                    .flatMap { createTopUp(this, it) },
                intent { it.selectSubmit() }
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .map {
                        toRequestBodyAction(this, it)
                    }
                    .doOnNext { trackReminderClick(it) },
                intent { it.selectText() }.filter { it.isNotEmpty() }.map(this::toTextAction),
                // reads from the view captured here, not from the lambda argument
                intent { view.selectView() }.map(this::toEmptyAction),
                intent { it.selectBank() }.map(this::toBankAction),
                intent { it.selectInfo() }.flatMap {
                    fetchTopUpInfo(this, it)
                }
            ))
    }

    /**
     * It is called with this, so the receiver and the presenter argument are the same instance.
     */
    private fun PresenterTopUpConfirm.fetchTopUpInfo(
        presenter: PresenterTopUpConfirm,
        bottomSheetParams: TopupBottomSheetParams
    ): Observable<out AnyPartialViewState> {
        // The operator type from the params is resolved through OperatorEnum, and subscribeOn
        // moves the request onto the presenter's scheduler. startWith puts InfoErrorFunction ahead
        // of the result. onErrorReturn turns a failure into a ThrowableAction that completes only
        // this inner stream, so the merged intent stream is not ended by it.
        return presenter.useCaseTopUpInfo.execute(
            OperatorEnum.getOperatorBy(
                bottomSheetParams.operatorType
            )
        )
            .subscribeOn(scheduler)
            .map { info ->
                toInfoLoadedAction(bottomSheetParams, info)
            }.startWith(InfoErrorFunction())
            .onErrorReturn {
                toErrorAction(it)
            }
    }

    private fun toInfoLoadedAction(
        bottomSheetParams: TopupBottomSheetParams,
        it: ResponseTopUpInfoDomain
    ): AnyPartialViewState {
        return InfoLoadedAction(it, bottomSheetParams)
    }

    private fun toErrorAction(it: Throwable): AnyPartialViewState {
        return ThrowableAction(it)
    }

    private fun toBankAction(it: TopupBottomSheetParams): AnyPartialViewState =
        BankAction(it)

    private fun toTextAction(it: String): AnyPartialViewState = TextAction(it)

    private fun toEmptyAction(index: Any): AnyPartialViewState = EmptyAction()

    /**
     * A confirm press yields a ThrowableAction carrying null rather than an exception.
     */
    private fun toConfirmAction(index: Any): AnyPartialViewState = ThrowableAction(null)

    /**
     * Gson serializes the request body. The amount is nested inside a ChargePackage, and unlike
     * createTopUp, cellNumberType is not included.
     */
    private fun toRequestBodyAction(
        presenter: PresenterTopUpConfirm,
        btnInfo: NavModelTopUpButtonClick
    ): AnyPartialViewState =
        RequestBodyAction(
            presenter.gson.toJson(
                RequestBodyTopUp(
                    btnInfo.chargeType,
                    ChargePackage(
                        btnInfo.amount
                    ),
                    btnInfo.operatorId,
                    btnInfo.targetedCellNumber
                )
            )
        )

    private fun PresenterTopUpConfirm.createTopUp(
        presenter: PresenterTopUpConfirm,
        btnInfo: NavModelTopUpButtonClick
    ): Observable<out AnyPartialViewState> {
        // This has the same shape as fetchTopUpInfo: CreateErrorFunction is emitted first, and a
        // failed create becomes a ThrowableAction, so the merged stream survives the failure.
        return presenter.useCaseTopUpCreate.execute(
            TopUpCreateDomain(
                btnInfo.chargeType,
                btnInfo.amount,
                btnInfo.operatorId,
                btnInfo.targetedCellNumber,
                btnInfo.cellNumberType
            )
        )
            .subscribeOn(scheduler)
            .doOnNext {
                // doOnNext runs before map, so the ticket is published before the CreatedAction is
                // emitted.
                openPurchase(presenter, btnInfo, it)
            }
            .map {
                toCreatedAction(btnInfo, it)
            }
            .startWith(CreateErrorFunction())
            .onErrorReturn {
                toCreateErrorAction(it)
            }
    }

    private fun openPurchase(
        presenter: PresenterTopUpConfirm,
        btnInfo: NavModelTopUpButtonClick,
        it: ResponseTopUpCreateDomain
    ) {
        // The created ticket is published under the fixed "topup" tag.
        presenter.useCaseDigipayPurchasePublisher.publish(SessionState(it.ticket, "topup"))
    }

    private fun toCreateErrorAction(it: Throwable): AnyPartialViewState {
        return ThrowableAction(it)
    }

    private fun toCreatedAction(
        btnInfo: NavModelTopUpButtonClick,
        it: ResponseTopUpCreateDomain
    ): AnyPartialViewState {
        return CreatedAction(it, btnInfo)
    }

    /**
     * The same fixed event is logged whatever action is passed in.
     */
    private fun PresenterTopUpConfirm.trackReminderClick(action: AnyPartialViewState) {
        firebase.logEvent("TopUp_Cnfrmn_Rmndr_btn_Prsd")
    }

    companion object
}
