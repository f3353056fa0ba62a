/*
 * Runs the credit on-boarding screen as one state stream. subscribe turns the view intents and the
 * items use case into partial-state actions, merges them, and hands them to reduce with a fresh
 * CreditOnBoardingState. render then applies each resulting state to the view. Side effects happen
 * inside the streams: analytics events fire on entry, next, back and submit, and the status bar
 * color is published on entry.
 */
package com.prisalin.app.android.ui.credit.onBoarding

import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import oi.UseCaseOnBoardingItems
import oi.UseCaseSubmitOnBoarding
import io.reactivex.Scheduler
import com.prisalin.app.android.slick.AnyPartialViewState
import wl.BackAction
import wl.CreditOnBoardingState
import wl.CreditOnBoardingView
import wl.EntryLoadingAction
import wl.ItemsErrorAction
import wl.ItemsLoadedAction
import wl.ItemsStartAction
import wl.NextAction
import wl.PageClickedAction
import wl.SubmitErrorAction
import wl.SubmitStartAction
import wl.SubmitSuccessAction
import wl.TermsLoadingAction
import com.prisalin.app.android.analytics.AnalyticsTracker
import java.util.Locale

class PresenterCreditOnBoarding(
    main: Scheduler,
    io: Scheduler,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val useCaseOnBoardingItems: UseCaseOnBoardingItems,
    private val useCaseSubmitOnBoarding: UseCaseSubmitOnBoarding,
    private val firebase: AnalyticsTracker
) : SlickPresenterUni<CreditOnBoardingView, CreditOnBoardingState>(main, io) {
    /**
     * The error and page values reach the view only when non-null. Title, submit button, loading
     * and page selection are pushed on every render. Each boolean flag calls its view method only
     * while true.
     */
    override fun render(state: CreditOnBoardingState, view: CreditOnBoardingView) {
        state.error.value?.also { view.handleError(it) }
        state.pages.value?.also { view.setOnBoardingItems(it) }
        view.showTitle(state.title)
        view.showSubmitButton(state.submitButton)
        view.showLoading(state.loading)
        state.entry.value.also {
            if (it) view.showEntry()
        }
        state.displayNext.value.also {
            if (it) view.displayNext()
        }
        state.navigateToCredit.value.also {
            // The parameter is read only when the navigate flag is set.
            if (it) view.navigateToCredit(state.navigateToCreditParameter)
        }
        state.displayBack.value.also {
            if (it) view.displayBack()
        }
        state.isSuccessfulSignUp.value.also {
            if (it) view.showSuccessfulSignUp()
        }
        state.finishScreen.value.also {
            if (it) view.finishScreen()
        }
        view.showCurrentSelectedPage(state.currentSelectedPage)
        view.showCurrentClickedPage(state.currentClickedPage)
    }

    override fun subscribe(view: CreditOnBoardingView) {
        // Fires once for every subscribe call, before any intent stream exists.
        firebase.logEvent("Credit_Pre_Reg_Onboarding_Entr")

        // The status bar color is published as a side effect before the value is replaced by
        // EntryLoadingAction. Later operators then run on the io scheduler.
        val onEntry = intent { it.statusBarColor().publisher }
                .doOnNext { useCaseStatusBarColorPublisher.execute(StatusBarDomain(it)) }
                .map<AnyPartialViewState> { EntryLoadingAction() }
                .observeOn(io)
        // Fetches on io, maps the result and switches to main. onErrorReturn turns a failure into
        // ItemsErrorAction, so the merged stream survives the error. The emission order is
        // ItemsStartAction first, then either ItemsLoadedAction or ItemsErrorAction.
        val onData = useCaseOnBoardingItems.execute(Unit)
                .subscribeOn(io)
                .map<AnyPartialViewState> { ItemsLoadedAction(it.pages) }
                .observeOn(main)
                .onErrorReturn { ItemsErrorAction(it) }
                .startWith(ItemsStartAction())
        val onNext = intent { it.nextClicks() }
                .doOnNext {
                    // The click value fills %d, so a value of 2 logs a name ending in "_Next_P2".
                    // Locale.US keeps the digits ASCII on every device locale.
                    firebase.logEvent(String.format(Locale.US, "Credit_Pre_Reg_Onboarding_btn_Prsd_Next_P%d", it))
                }
                .map<AnyPartialViewState> { NextAction() }
        val onBack = intent { it.backClicks() }
                .doOnNext {
                    firebase.logEvent(String.format(Locale.US, "Credit_Pre_Reg_Onboarding_btn_Prsd_Back_P%d", it))
                }
                .map<AnyPartialViewState> { BackAction() }
        // The clicked value passes straight into PageClickedAction.
        val onPageClicked = intent { it.pageClicks() }
                .map<AnyPartialViewState> { PageClickedAction(it) }

        val onTerms = intent { it.termsClicks() }
                .map<AnyPartialViewState> { TermsLoadingAction() }

        // flatMap starts a separate submission for each click. Every inner stream emits
        // SubmitStartAction and then success or SubmitErrorAction. Its error is caught inside, so
        // the click stream keeps running.
        val onSubmitData = intent { it.submitClicks() }
                .flatMap {
                    useCaseSubmitOnBoarding.execute(Unit)
                            .subscribeOn(io)
                            .map<AnyPartialViewState> { SubmitSuccessAction() }
                            .startWith(SubmitStartAction())
                            .onErrorReturn { SubmitErrorAction(it) }
                }
                .doOnNext {
                    firebase.logEvent("Credit_Pre_Reg_Onboarding_btn_Submit")
                }

        // merge interleaves the actions in arrival order; the argument order gives no priority.
        reduce(
                CreditOnBoardingState(),
                merge(onEntry, onData, onNext, onBack, onPageClicked, onSubmitData, onTerms)
        )
    }
}
