/*
 * Turns the preview screen's submit events into toll bill requests and screen states. Each event
 * takes one of two paths. Events that carry stations are tracked in analytics and sent through
 * TollCreateUseCase, while events with no stations go through TollCreatePayoffUseCase. On success
 * both paths publish a purchase navigation event with the bill id and amount, then emit a success
 * state. bindStates folds the loading, success and error states into StationsPreviewState, and
 * renderState pushes the loading flag and error to the view.
 */
package com.prisalin.app.android.ui.toll

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.core.usecase.purchase.DigipayPurchasePublisher
import com.prisalin.app.android.core.usecase.toll.TollCreatePayoffUseCase
import com.prisalin.app.android.core.usecase.toll.TollCreateUseCase
import com.prisalin.app.android.domain.model.toll.StationGroup
import com.prisalin.app.android.domain.model.toll.StationItem
import com.prisalin.app.android.domain.model.toll.SubmitRequest
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.slick.SlickState
import com.prisalin.app.android.tracking.adjust.model.AdjustEvent
import com.prisalin.app.android.ui.main.MainNavigationEvent
import io.reactivex.Scheduler

class PresenterStationsPreview(
    main: Scheduler,
    io: Scheduler,
    val adjust: AnalyticsTracker,
    val firebase: AnalyticsTracker,
    private val useCaseTollCreate: TollCreateUseCase,
    private val useCaseTollCreatePayoff: TollCreatePayoffUseCase,
    private val useCaseDigipayPurchasePublisher: DigipayPurchasePublisher
) : SlickPresenterUni<StationsPreviewView, StationsPreviewState>(main, io) {

    override fun bindView(view: StationsPreviewView) {

        // share() lets both filtered branches use one subscription to the view's events instead of
        // subscribing twice.
        val events = eventsOf(StationsPreviewView::submitEvents).share()

        // This filter and the size == 0 one below are complementary, so each submit goes down
        // exactly one path.
        val m1 = events.filter { it.stations.size > 0 }
            .doOnNext {
                // Only the path with stations sends these analytics events.
                adjust.track(AdjustEvent("yqn2hc"))
                firebase.logEvent("toll_tayid_btn")
                firebase.logEvent("Toll_Cnfrmn_Taid_btn_Prsd")
            }
            .flatMap { submit ->
                useCaseTollCreate.execute(
                    SubmitRequest(
                        stationId = submit.vehicleId.toInt(),
                        plate = PlateFormatter.format(submit.vehicleCode),
                        groupList = submit.stations.map {
                            // Rebuilds domain groups from the preview details by mapping title to
                            // name and each price back to a StationItem, with the trailing false
                            // passed by position.
                            StationGroup(
                                name = it.title,
                                id = it.id,
                                description = it.description,
                                stations = it.prices.map { stationPrice ->
                                    StationItem(
                                        id = stationPrice.id,
                                        title = stationPrice.name,
                                        price = stationPrice.price,
                                        false
                                    )
                                },
                                false
                            )
                        }
                    )
                ).observeOn(mainScheduler).doOnNext {
                    // Runs on the main scheduler because of the observeOn above, and runs before
                    // the success state is mapped.
                    useCaseDigipayPurchasePublisher.publish(
                        MainNavigationEvent(
                            billId = it.id,
                            amount = it.amount,
                            source = "toll"
                        )
                    )
                }
                    .map<SlickState<StationsPreviewState>> { SuccessState(it.id) }
                    .onErrorReturn { ErrorState(it) }
                    .startWith(LoadingState())
            }

        // With no stations selected, the request is sent with a null groupList.
        val m3 = events.filter { it.stations.size == 0 }.flatMap { submit ->
            useCaseTollCreatePayoff.execute(
                SubmitRequest(
                    stationId = submit.vehicleId.toInt(),
                    plate = PlateFormatter.format(submit.vehicleCode),
                    groupList = null
                )
            ).observeOn(mainScheduler).doOnNext {
                useCaseDigipayPurchasePublisher.publish(
                    MainNavigationEvent(
                        billId = it.id,
                        amount = it.amount,
                        source = "toll"
                    )
                )
            }
                .map<SlickState<StationsPreviewState>> { SuccessState(it.id) }
                .onErrorReturn { ErrorState(it) }
                .startWith(LoadingState())
        }

        // Starts from a default StationsPreviewState, and states from both paths are merged into
        // it.
        bindStates(
            StationsPreviewState(),
            merge(m1, m3)
        )
    }

    override fun renderState(state: StationsPreviewState, view: StationsPreviewView) {
        state.payload.getContentIfNotHandled()
        // The loading flag and error are pushed on every render, so the view always mirrors the
        // current state.
        view.setLoading(isLoading = state.loading)
        view.showMessage(state.error)

    }
}
