/*
 * Turns each status the view emits on statusSubject into a PrizeGrantedStateAction, subscribed
 * starting from a fresh PrizeGrantedState. render then pushes each present field of the state's
 * status to the view.
 */
package com.prisalin.app.android.ui.prize

import com.prisalin.app.android.slick.SlickPresenterUni
import kn.PlateDetailsResult
import kn.PrizeGrantedState
import kn.PrizeGrantedStateAction
import io.reactivex.Scheduler

class PresenterPrizeGranted(
    main: Scheduler,
    io: Scheduler,
) :
    SlickPresenterUni<PlateDetailsResult, PrizeGrantedState>(main, io) {

    override fun render(state: PrizeGrantedState, view: PlateDetailsResult) {
        // A null status renders nothing, and each field is applied only when it is non-null, so an
        // absent field leaves the view's previous value.
        state.status?.let { status ->
            status.header?.let { header ->
                view.setHeader(header)
            }
            status.imageId?.let { imageId ->
                view.setImageId(imageId)
            }
            status.text?.let { text ->
                status.currency?.apply {
                    view.showAmountWithCurrency(text, this)
                } ?: run {
                    view.showAmount(text)
                }
            }
            status.footer?.let { footer ->
                view.setFooter(footer)
            }
        }
    }

    override fun attach(view: PlateDetailsResult) {
        subscribe(
            PrizeGrantedState(),
            merge(
                intent {
                    view.statusSubject
                }.map { data ->
                    PrizeGrantedStateAction(data)
                }
            )
        )
    }
}
