/*
 * Presenter for the plan-detail view that only forwards analytics tags to AnalyticsTracker; its
 * state callback does nothing.
 */
package com.prisalin.app.android.ui.credit.detail

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Scheduler
import plandetail.StatePlanDetail
import plandetail.ViewPlanDetail

class PresenterPlanDetail(
    main: Scheduler,
    io: Scheduler,
    private val firebase: AnalyticsTracker
) : SlickPresenterUni<ViewPlanDetail, StatePlanDetail>(main, io) {
    /**
     * Runs on every attach, so the entry tag is logged each time a view attaches.
     */
    override fun onViewAttached(view: ViewPlanDetail) {
        trackEvent("Credit_Pre_Reg_PlansDetail_Entr")
    }

    override fun onStateChanged(state: StatePlanDetail, view: ViewPlanDetail) {
    }

    fun trackEvent(tag: String) {
        firebase.logEvent(tag)
    }
}
