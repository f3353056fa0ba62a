/*
 * Drives the referral screen. bind builds two action streams and hands them, with an empty
 * ReferralState, to reduceAndRender. One stream comes from the referral use case, handled by
 * ReferralSuccessMapper and ReferralErrorMapper; the other comes from the view's share clicks.
 * renderState copies every state field onto the view.
 */
package com.prisalin.app.android.ui.referral

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.usecase.referral.ReferralUseCase
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Scheduler
import kotlin.Unit

class PresenterReferral(
        main: Scheduler,
        io: Scheduler,
        useCaseReferral: ReferralUseCase,
        firebase: AnalyticsTracker
) : SlickPresenterUni<ReferralView, ReferralState>(main, io) {

    /**
     * The constructor takes plain parameters, not properties, so these fields keep the use case
     * and tracker for bind.
     */
    private val useCase = useCaseReferral
    private val firebase = firebase


    override fun renderState(state: ReferralState, view: ReferralView) {
        view.showError(state.error.value)
        view.showImage(state.imageId)
        view.showContent(state.content)
        view.showLoading(state.loading)
        view.showTopContent(state.topContent)
        view.showBottomContent(state.bottomContent)
        view.share(state.shareText.value)
    }

    override fun bind(view: ReferralView) {
        // The use case needs no input, so Unit is passed.
        val load = useCase.execute(Unit)
                .v0(ioScheduler)
                .Z(ReferralSuccessMapper)
                .i0(ReferralErrorMapper)

        val share = intent(ShareClickSource)
                .C { firebase.logEvent("referral_share_btn") }
                .Z(ShareClickMapper)

        reduceAndRender(ReferralState(), merge(load, share))
    }
}
