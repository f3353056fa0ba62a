/*
 * Drives the mobile bill inquiry screen: bind turns view events and data loads into partial view
 * states, and render copies the reduced state onto the view. Clicks on SIM, pay, contact, terms
 * and submit, plus phone edits, each become an action. The pay path calls the inquiry use case
 * with an operator code derived from the constructor's bill type. Operators, user profile and bill
 * configuration load without waiting for any view event. All streams feed one reducer seeded with
 * an empty MobileBillInquiryState, and network branches run on the io scheduler and return to main
 * before reaching it.
 */
package com.prisalin.app.android.ui.bill.mobile

import com.prisalin.app.android.analytics.AnalyticsTracker

import billpresentation.BillTypePayUrl
import billpresentation.ConfigErrorAction
import billpresentation.ContactAction
import billpresentation.ErrorAction
import billpresentation.IdleAction
import billpresentation.InquiryLoadedAction
import billpresentation.LandingConfigAction
import billpresentation.LoadOperatorsAction
import billpresentation.MobileBillInquiryState
import billpresentation.MobileBillInquiryView
import billpresentation.OperatorsLoadedAction
import billpresentation.PhoneLengthAction
import billpresentation.PlateDetailsResult
import billpresentation.ProfileLoadedAction
import billpresentation.RetryPolicy
import billpresentation.TermLoadedAction

import billusecase.BillConfigAndRecommendationUseCase
import billusecase.MobileBillInquiryUseCase

import com.prisalin.app.android.domain.model.bill.config.BillConfigAndRecommendationParameters
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.config.RecommendationType
import com.prisalin.app.android.domain.model.bill.mobile.RequestMobileBillInquiryDomain
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.slick.SlickPresenterUni

import operatorusecase.AllOperatorsUseCase

import phoneinput.PhoneRequest

import com.prisalin.app.android.slick.AnyPartialViewState

import profileusecase.UserProfileUseCase

import io.reactivex.Scheduler

class PresenterMenuMobileBillInquiry(
    main: Scheduler,
    io: Scheduler,
    private val firebase: AnalyticsTracker,
    private val useCaseMobileBillInquiry: MobileBillInquiryUseCase,
    private val useCaseUserProfile: UserProfileUseCase,
    private val useCaseGetAllOperators: AllOperatorsUseCase,
    private val useCaseBillConfig: BillConfigAndRecommendationUseCase,
    private val type: BillType
) : SlickPresenterUni<MobileBillInquiryView, MobileBillInquiryState>(main, io) {

    override fun bind(view: MobileBillInquiryView) {
        // Each SIM click logs an event and then fetches the user profile. RetryPolicy is emitted
        // before the result, and onErrorReturn turns a failure into ErrorAction, so the click
        // stream keeps running. Overlapping clicks run their fetches side by side under flatMap.
        val simClicks = viewEvents { it.simClicks }
            .doOnNext { firebase.track("mob-bill_sim_btn") }
            .flatMap {
                useCaseUserProfile.execute(Unit)
                    .subscribeOn(ioScheduler)
                    .map<AnyPartialViewState> { ProfileLoadedAction(it.userDetail.cellNumber, false) }
                    .startWith(RetryPolicy())
                    .onErrorReturn { ErrorAction(it) }
                    .observeOn(mainScheduler)
            }
        var billTypePayUrl: BillTypePayUrl? = null
        val billConfigs = useCaseBillConfig
            .execute(BillConfigAndRecommendationParameters(RecommendationType.BILL, "mobile"))
            .subscribeOn(ioScheduler)
            .map<AnyPartialViewState> {
                // Each pass replaces billTypePayUrl, so after the loop it holds the last config's
                // type and URL; a missing payUrl becomes an empty string.
                for (config in it.configs) {
                    billTypePayUrl = BillTypePayUrl(config.type, config.payUrl ?: "")
                }
                // Only the landing config reaches the state; a load failure becomes
                // ConfigErrorAction instead.
                LandingConfigAction(
                    it.landingConfig
                )
            }
            .onErrorReturn {
                ConfigErrorAction(it)
            }
            .observeOn(mainScheduler)
        val payClicks = viewEvents { it.payClicks }
            .doOnNext {
                // Two events are logged per click: the generic one, then one picked by bill type.
                // Types not listed log only the generic event.
                firebase.track("mob-bill_estelam_btn")
                when (type) {
                    BillType.WATER -> firebase.track("Bill_Wtr_Estelam_btn_Prsd")
                    BillType.ELECTRICITY -> firebase.track("Bill_Elctrcty_Estelam_btn_Prsd")
                    BillType.GAS -> firebase.track("Bill_Gas_Estelam_btn_Prsd")
                    BillType.TELEPHONE -> firebase.track("Bill_FixLine_Estelam_btn_Prsd")
                    BillType.MCI_MOBILE -> firebase.track("Bill_MCI_Estelam_btn_Prsd")
                    BillType.MTN_MOBILE -> firebase.track("Bill_MTN_Estelam_btn_Prsd")
                    BillType.RIGHTEL_MOBILE -> firebase.track("Bill_Rghtl_Estelam_btn_Prsd")
                    BillType.MUNICIPALITY -> firebase.track("Bill_Mnpcty_Estelam_btn_Prsd")
                    BillType.DRIVING_PENALTY -> firebase.track("Bill_DrvFine_Estelam_btn_Prsd")
                    BillType.TAX -> firebase.track("Bill_Taxes_Estelam_btn_Prsd")
                    else -> {}
                }
            }
            .map {
                // Wraps the pay click payload so its phone field can be read for the request.
                PhoneRequest(it)
            }
            .flatMap {
                useCaseMobileBillInquiry.execute(
                    RequestMobileBillInquiryDomain(
                        phone = it.phone,
                        operator = (if (OperatorEnum.getOperatorBy(type) == OperatorEnum.MTN) {
                            OperatorEnum.MTN
                        } else if (OperatorEnum.getOperatorBy(type) == OperatorEnum.MCI) {
                            OperatorEnum.MCI
                        } else if (OperatorEnum.getOperatorBy(type) == OperatorEnum.RIGHTEL) {
                            OperatorEnum.RIGHTEL
                        } else {
                            null
                        })?.code
                    )
                )
                    .subscribeOn(ioScheduler)
                    .map<AnyPartialViewState> {
                        // RetryPolicy is emitted first, then the inquiry result; a failure becomes
                        // ErrorAction so later pay clicks still work.
                        InquiryLoadedAction(it)
                    }
                    .startWith(RetryPolicy())
                    .C {
                        // Picks the bill-type error event; types outside the listed ones log
                        // nothing.
                        when (type) {
                            BillType.WATER -> firebase.track("Bill_Wtr_Err_Msg")
                            BillType.ELECTRICITY -> firebase.track("Bill_Elctrcty_Err_Msg")
                            BillType.GAS -> firebase.track("Bill_Gas_Err_Msg")
                            BillType.TELEPHONE -> firebase.track("Bill_FixLine_Err_Msg")
                            BillType.MCI_MOBILE -> firebase.track("Bill_MCI_Err_Msg")
                            BillType.MTN_MOBILE -> firebase.track("Bill_MTN_Err_Msg")
                            BillType.RIGHTEL_MOBILE -> firebase.track("Bill_Rghtl_Err_Msg")
                            BillType.MUNICIPALITY -> firebase.track("Bill_Mnpcty_Err_Msg")
                            BillType.DRIVING_PENALTY -> firebase.track("Bill_DrvFine_Err_Msg")
                            BillType.TAX -> firebase.track("Bill_Taxes_Err_Msg")
                            else -> {}
                        }
                    }
                    .onErrorReturn {
                        ErrorAction(it)
                    }
                    .observeOn(mainScheduler)
            }
        // Contact clicks make no network call and only log before becoming ContactAction.
        val contactClicks = viewEvents { it.contactClicks }
            .doOnNext {
                firebase.track("mob-bill_contact_btn")
            }
            .map<AnyPartialViewState> {
                ContactAction()
            }
        // This reads from the view's phone changes event field.
        val phoneLength = viewEvents { it.phoneChanges }
            .map {
                PhoneRequest(it)
            }
            .map<AnyPartialViewState> {
                // An 11-character input gives true and a 10-character one gives false; nothing
                // checks the characters themselves.
                PhoneLengthAction(it.phone.length == 11)
            }
        // These are the same phoneChanges events as the length check above, so each edit yields
        // both a PhoneLengthAction and a LoadOperatorsAction.
        val phoneChanges = viewEvents { it.phoneChanges }
            .map {
                PhoneRequest(it)
            }
            .map<AnyPartialViewState> {
                LoadOperatorsAction(it.phone)
            }
        // subscribeOn and observeOn sit at the end of this chain, so the operators call and the
        // profile call in the lambda both run on the io scheduler.
        val operators = useCaseGetAllOperators
            .execute(Unit)
            .map<AnyPartialViewState> {
                OperatorsLoadedAction(it.operators)
            }
            .onErrorReturn {
                ErrorAction(it)
            }
            .p { action ->
                useCaseUserProfile
                    .execute(Unit)
                    .map<AnyPartialViewState> {
                        // The safe cast yields null when action is anything other than
                        // OperatorsLoadedAction, so currentOperators can be null.
                        val operatorList = (action as? OperatorsLoadedAction)?.operators
                        // trafficPlanVisible reads the view's current phone at the moment the
                        // profile arrives, not when bind ran.
                        PlateDetailsResult(
                            cellNumber = it.userDetail.cellNumber,
                            currentOperators = operatorList,
                            trafficPlanVisible = view.currentPhone.isNotEmpty()
                        )
                    }.onErrorReturn {
                        ErrorAction(it)
                    }
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
        val terms = viewEvents { it.termsClicks }
            .map<AnyPartialViewState> {
                TermLoadedAction(it)
            }
        // A submit only resets the screen to IdleAction; it starts no request.
        val submits = viewEvents { it.submitEvents }
            .map<AnyPartialViewState> {
                IdleAction()
            }
        // merge imposes no order between streams; the reducer receives actions as they arrive.
        reduce(
            MobileBillInquiryState(),
            merge(operators, simClicks, payClicks, contactClicks, phoneLength, phoneChanges, terms, billConfigs, submits)
        )
    }

    override fun render(state: MobileBillInquiryState, view: MobileBillInquiryView) {
        view.showTitle(state.headerVisible)
        view.showOperators(state.menuItems)
        // Event-style fields act only when they hold a value, so a null leaves the view unchanged.
        state.cellNumber.value?.also { view.showCellNumber(it) }
        state.landingConfig?.also { view.showLanding(it) }
        state.errorEvent.value?.also { view.handleError(it) }
        // A false loading value does not hide progress; only true acts.
        state.loadingEvent.value?.also { if (it) view.showProgress() }
        // showInquiry, payEvent and dismissEvent must hold non-null values, or the !! here throws
        // during render.
        state.inquiryResult?.takeIf { state.showInquiry.value!! }?.also { view.showBill(it) }
        if (state.payEvent.value!!) view.showBillError()
        // Only an explicit false hides input; null leaves it as is.
        if (state.keyboardVisible.value == false) view.hideInput()
        state.termResult.value?.also { view.showTerms(it) }
        if (state.dismissEvent.value!!) view.dismiss()

    }
}
