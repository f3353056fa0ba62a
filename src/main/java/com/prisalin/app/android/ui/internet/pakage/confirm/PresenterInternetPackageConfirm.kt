/*
 * Turns the confirm screen's purchase requests into view states. bindView takes the view's click
 * stream, logs two analytics events per request and runs the create-package use case for each one
 * on the io scheduler. A successful response publishes a purchase ticket and becomes a success
 * state, while a failure becomes an error state. These partial states are reduced into
 * StateInternetPackageConfirm, and renderState pushes loading, enabled and error onto the view.
 */
package com.prisalin.app.android.ui.internet.pakage.confirm

import com.prisalin.app.android.analytics.AnalyticsTracker

import com.prisalin.app.android.domain.model.Switch
import com.prisalin.app.android.domain.model.internet.pakage.confirm.RequestCreateInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.confirm.ResponseCreateInternetPackageDomain
import com.prisalin.app.android.slick.SlickPresenterUni

import internetpackage.InternetPackageConfirmError
import internetpackage.InternetPackageConfirmLoading
import internetpackage.InternetPackageConfirmSuccess
import internetpackage.StateInternetPackageConfirm
import internetpackage.ViewInternetPackageConfirm

import com.prisalin.app.android.slick.AnyPartialViewState
import purchase.DigipayPurchase
import purchase.InstallmentRepository
import usecase.UseCaseCreateInternetPackage

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Scheduler

class PresenterInternetPackageConfirm(
    main: Scheduler,
    io: Scheduler,
    private val firebase: AnalyticsTracker,
    private val useCaseCreateInternetPackage: UseCaseCreateInternetPackage,
    private val useCaseDigipayPurchasePublisher: InstallmentRepository
) : SlickPresenterUni<ViewInternetPackageConfirm, StateInternetPackageConfirm>(main, io) {

    override fun bindView(view: ViewInternetPackageConfirm) {
        val requests = intent {
            provideCreateRequests(view, it)
        }
            .doOnNext {
                trackTayidClick(it)
            }.flatMap {
                createPurchaseFlow(it)
            }

        // Reduction starts from a default StateInternetPackageConfirm, and the request flow is the
        // only source merged in.
        reduce(
            StateInternetPackageConfirm(),
            merge(
                requests
            )
        )
    }

    private fun provideCreateRequests(
        view: ViewInternetPackageConfirm,
        it: ViewInternetPackageConfirm
    ): Observable<RequestCreateInternetPackageDomain> {
        // Returns the fragment's click stream, which throws if the fragment's view has not been
        // created yet.
        return view.getRequestObservable()
    }

    private fun trackTayidClick(domain: RequestCreateInternetPackageDomain) {
        // Two events are sent for each request that gets past the button throttle.
        firebase.sendEvent("internet_tayid_btn")
        firebase.sendEvent("InternetPkg_Cnfrmn_Taid_btn_Prsd")
    }

    /**
     * The use case is subscribed on io, so publishing and mapping also run there; only after
     * observeOn do states reach main. onErrorReturn closes each failure inside this inner stream
     * as an error state, so the outer click stream keeps running after a failed purchase.
     * startWith emits the loading state before the use case is subscribed.
     */
    private fun createPurchaseFlow(it: RequestCreateInternetPackageDomain): ObservableSource<AnyPartialViewState> {
        return useCaseCreateInternetPackage.execute(it)
            .subscribeOn(ioScheduler)
            .doOnNext {
                publishPurchase(it)
            }
            .map {
                toSuccessAction(it)
            }
            .observeOn(mainScheduler)
            .onErrorReturn {
                toErrorAction(it)
            }
            .startWith(InternetPackageConfirmLoading(true, false))
    }

    private fun publishPurchase(domain: ResponseCreateInternetPackageDomain) {
        useCaseDigipayPurchasePublisher.publish(
            DigipayPurchase(
                ticket = domain.ticket!!,
                fallBackAddress = domain.fallbackUrl,
                serviceType = "internet"
            )
        )
    }

    private fun toSuccessAction(it: ResponseCreateInternetPackageDomain): AnyPartialViewState {
        return InternetPackageConfirmSuccess(
            switch = Switch(true, null),
            result = it
        )
    }

    private fun toErrorAction(it: Throwable): AnyPartialViewState {
        return InternetPackageConfirmError(
            throwable = it
        )
    }

    override fun renderState(state: StateInternetPackageConfirm, view: ViewInternetPackageConfirm) {

        // Called with each reduced state, and all three view properties are set every time.
        view.setButtonLoading(loading = state.loading)
        view.setButtonEnabled(enabled = state.enabled)
        view.showError(throwable = state.error.value)

    }
}
