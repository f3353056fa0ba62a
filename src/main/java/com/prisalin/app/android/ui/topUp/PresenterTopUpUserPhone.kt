/*
 * Fills in the user's own phone number for top-up. Each "use my number" click logs an analytics
 * event, then fetches the profile on the io scheduler. The result becomes a phone-set action, or
 * an error action if the fetch fails. A separate consume event marks the phone as delivered. Both
 * streams are merged and reduced from an empty TopUpUserPhoneState, and render shows the phone
 * while userPhoneReceived is set.
 */
package com.prisalin.app.android.ui.topUp

import com.prisalin.app.android.domain.model.setting.ResponseUserProfileDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import topup.TopUpUserPhoneHolder
import pn.ErrorAction
import pn.TopUpUserPhoneState
import pn.TopUpUserPhoneView
import pn.UserPhoneHasBeenSetAction
import pn.UserPhoneSetAction
import io.reactivex.Observable
import io.reactivex.Scheduler
import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.analytics.AnalyticsTracker

class PresenterTopUpUserPhone(
    main: Scheduler,
    io: Scheduler,
    private val firebase: AnalyticsTracker,
    private val useCaseUserProfile: TopUpUserPhoneHolder
) : SlickPresenterUni<TopUpUserPhoneView, TopUpUserPhoneState>(main, io) {

    override fun render(state: TopUpUserPhoneState, view: TopUpUserPhoneView) {
        // The error is handed to the view on every render, whether or not a phone was received.
        if (state.userPhoneReceived)
            view.showUserPhone(state.userPhone)
        view.handleError(state.error)
    }

    override fun start(viewTopUp: TopUpUserPhoneView) {
        // With flatMap, repeated clicks each start their own fetch, and their results can arrive
        // in any order.
        val phoneSet = command { view -> phoneSetCommand(view) }
            .doOnNext { logSimButtonClick() }
            .flatMap { fetchUserPhone() }
        val userPhone = command { view -> userPhoneCommand(view) }
            .map { toPhoneHasBeenSet() }
        reduce(TopUpUserPhoneState(), merge(phoneSet, userPhone))
    }

    private fun phoneSetCommand(view: TopUpUserPhoneView) = view.useUserPhoneClicks()

    private fun logSimButtonClick() {
        firebase.logEvent("top-up_sim_btn")
    }

    private fun fetchUserPhone(): Observable<AnyPartialViewState> {
        // onErrorReturn turns a failure into an action inside this inner stream, so the merged
        // click stream keeps running after a failed fetch.
        return useCaseUserProfile.execute(Unit)
            .subscribeOn(ioScheduler)
            .map { it.toPhoneSetSuccess() }
            .onErrorReturn { it.toPhoneSetError() }
    }

    private fun userPhoneCommand(view: TopUpUserPhoneView) = view.userPhoneSetConsumed()

    private fun ResponseUserProfileDomain.toPhoneSetSuccess(): AnyPartialViewState {
        // Only the cell number from the profile's user detail goes into the state.
        return UserPhoneSetAction(userDetail.cellNumber)
    }

    private fun Throwable.toPhoneSetError(): AnyPartialViewState {
        return ErrorAction(this)
    }

    private fun toPhoneHasBeenSet(): AnyPartialViewState {
        return UserPhoneHasBeenSetAction()
    }

    companion object
}
