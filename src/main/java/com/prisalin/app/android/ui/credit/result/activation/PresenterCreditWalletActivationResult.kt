/*
 * Presenter for the wallet activation result screen: bindView does nothing, and renderState passes
 * the state's error to the view's handleErrorViews only when that error is non-null.
 */
package com.prisalin.app.android.ui.credit.result.activation

import com.prisalin.app.android.slick.SlickPresenterUni
import creditactivation.CreditWalletActivationState
import creditactivation.PlateDetailsResult
import io.reactivex.Scheduler

class PresenterCreditWalletActivationResult(
    main: Scheduler,
    io: Scheduler
) :
    SlickPresenterUni<PlateDetailsResult, CreditWalletActivationState>(
        main,
        io
    ) {
    override fun bindView(view: PlateDetailsResult) {}
    override fun renderState(state: CreditWalletActivationState, view: PlateDetailsResult) {
        state.error.value?.let {
            view.handleErrorViews(it)
        }
    }
}
