/*
 * Drives the PIN settings screen. It turns view requests and use-case results into partial-state
 * actions, merges them into one stream that starts from an empty PinSettingsState, and render
 * shows whatever the resulting state flags. Feature status is fetched once when bind subscribes
 * and again after a PIN delete, and after each protection toggle it is replaced with the use
 * case's answer. Every successful feature list is also passed to authorization.track. Use-case
 * errors become ActionFailure values inside each branch, so one failed request does not end the
 * merged stream.
 */
package com.prisalin.app.android.ui.pin.settings

import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.pin_security.Authorization
import com.prisalin.app.android.domain.model.security.features.FeatureItemProtectedStatus
import com.prisalin.app.android.domain.model.security.features.FeatureItemsDomain
import com.prisalin.app.android.domain.model.security.features.RequestSetProtectedFeaturesDomain
import com.prisalin.app.android.domain.model.security.features.ResponseProtectedFeaturesDomain
import com.prisalin.app.android.domain.model.security.pin.ResponseDeletePinDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import jj.PinStatusUseCase
import features.UseCaseSetPinProtectedFeaturesStatus
import io.reactivex.Observable
import io.reactivex.Scheduler
import pinsettings.ActionDeletePinSuccess
import pinsettings.ActionFailure
import pinsettings.ActionFeaturesUpdated
import pinsettings.ActionFetchFeaturesSuccess
import pinsettings.ActionLoading
import pinsettings.ActionSetFeaturesSuccess
import pinsettings.FeaturesLoadedResult
import pinsettings.PinSettingsState
import pinsettings.PinSettingsView
import pinsettings.SetFeaturesFallback
import usecase.UseCaseDeletePin
import java.util.concurrent.TimeUnit

class PresenterPinSettings(
    main: Scheduler,
    io: Scheduler,
    private val useCaseDeletePin: UseCaseDeletePin,
    private val useCaseGetPinProtectedFeaturesStatus: PinStatusUseCase,
    private val useCaseSetPinProtectedFeaturesStatus: UseCaseSetPinProtectedFeaturesStatus,
    private val authorization: Authorization
) : SlickPresenterUni<PinSettingsView, PinSettingsState>(main, io) {

    /**
     * Each flag is checked on its own, so one state can show the features, the deleted notice,
     * loading and the error together. A null feature list is shown as an empty one.
     */
    override fun render(state: PinSettingsState, view: PinSettingsView) {
        if (state.featuresVisible.value) {
            view.showFeatures(state.features ?: emptyList())
        }
        if (state.pinDeleted.value) {
            view.showPinDeleted()
        }
        if (state.loading.value) {
            view.showLoading()
        }
        if (state.error.value) {
            view.showError()
        }
    }

    override fun bind(view: PinSettingsView) {
        // Feature item requests only produce ActionLoading, and the item itself is discarded.
        // throttleFirst keeps the first event of each one-second window, so requests at 0 ms and
        // 400 ms give one action and a request at 1200 ms gives another.
        val featuteItemsAction = viewStream {
            featureItemsStream(it)
        }
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(main)
            .observeOn(io)
            .map(::mapToLoadingAction)

        // Delete-success signals from the view become ActionDeletePinSuccess under the same
        // one-second throttle, and their Unit value is dropped.
        val deletePinSuccess = viewStream {
            deletePinStatusStream(it)
        }
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(main)
            .observeOn(io)
            .map(::toDeletePinSuccessAction)

        // The actual delete runs once per request through deletePin. flatMap lets a second request
        // start while the first is still running.
        val deletePinAction = view.deletePinRequest()
            .flatMap {
                deletePin(it)
            }

        // Each pin-status request toggles that item's protection. flatMap does not cancel earlier
        // toggles, so the results of overlapping requests may interleave.
        val pinAction = viewStream {
            pinStatusStream(it)
        }.flatMap { setProtectedFeatures(it) }

        // doOnNext sits before map, so tracking happens only for successful responses. A failure
        // becomes ActionFailure with no domain item.
        val fetchFeaturesAction = useCaseGetPinProtectedFeaturesStatus.execute(Unit)
            .subscribeOn(main)
            .doOnNext { storeFetchedFeatures(it) }
            .map { toFetchFeaturesSuccessAction(it) }
            .onErrorReturn(::toFetchFeaturesFailureAction)

        start(
            PinSettingsState(),
            merge(
                featuteItemsAction,
                deletePinSuccess,
                pinAction,
                fetchFeaturesAction,
                deletePinAction
            )
        )
    }

    // Toggles PIN protection of the given feature and emits the resulting actions
    private fun setProtectedFeatures(itemsDomain: FeatureItemsDomain): Observable<AnyPartialViewState> =
        useCaseSetPinProtectedFeaturesStatus.execute(
            RequestSetProtectedFeaturesDomain(
                features = listOf(
                    itemsDomain.copy(
                        isProtected = if (itemsDomain.isProtected == FeatureItemProtectedStatus.NONE) FeatureItemProtectedStatus.PIN
                        else FeatureItemProtectedStatus.NONE
                    )
                )
            )
        )
            .subscribeOn(main)
            .observeOn(io)
            .doOnNext { storeFeaturesOnSetSuccess(it) }
            .map { toSetFeaturesSuccessAction(it) }
            .onErrorReturn { toSetFeaturesFailureAction(itemsDomain, it) }
            .startWith(
                SetFeaturesFallback(itemsDomain)
            )


    private fun storeFeaturesOnSetSuccess(domain: ResponseProtectedFeaturesDomain) {
        authorization.track(domain.features)
    }

    private fun toSetFeaturesSuccessAction(domain: ResponseProtectedFeaturesDomain): AnyPartialViewState =
        ActionSetFeaturesSuccess(
            features = domain.features
        )

    /**
     * Pairs the error with the original, untoggled item that was passed to setProtectedFeatures.
     */
    private fun toSetFeaturesFailureAction(
        itemDomain: FeatureItemsDomain,
        throwable: Throwable
    ): AnyPartialViewState = ActionFailure(
        details = throwable,
        domain = itemDomain
    )

    private fun storeFetchedFeatures(domain: ResponseProtectedFeaturesDomain) {
        authorization.track(domain.features)
    }

    private fun toFetchFeaturesSuccessAction(domain: ResponseProtectedFeaturesDomain): AnyPartialViewState =
        ActionFetchFeaturesSuccess(
            features = domain.features
        )

    private fun toFetchFeaturesFailureAction(throwable: Throwable): AnyPartialViewState = ActionFailure(
        details = throwable,
        domain = null
    )

    /**
     * Deletes the PIN and then fetches the feature status again. The success path emits
     * ActionFeaturesUpdated rather than ActionDeletePinSuccess. onErrorReturn sits after flatMap,
     * so a failure in either the delete or the fetch becomes one ActionFailure with a null domain.
     */
    private fun deletePin(request: Unit): Observable<AnyPartialViewState> =
        useCaseDeletePin.execute(request)
            .subscribeOn(main)
            .toObservable()
            .flatMap { fetchFeaturesAfterDelete(it) }
            .doOnNext { storeFeaturesAfterDelete(it) }
            .map { toFeaturesUpdatedAction(it) }
            .onErrorReturn { toDeleteFailureAction(it) }


    /**
     * The delete response is ignored. Only the fresh feature list is kept, wrapped in
     * FeaturesLoadedResult.
     */
    private fun fetchFeaturesAfterDelete(deleteResponse: ResponseDeletePinDomain): Observable<FeaturesLoadedResult> {
        return useCaseGetPinProtectedFeaturesStatus.execute(Unit)
            .subscribeOn(main)
            .observeOn(io)
            .map {
                FeaturesLoadedResult(
                    features = it.features
                )
            }
    }

    private fun storeFeaturesAfterDelete(deletedItems: FeaturesLoadedResult) {
        authorization.track(deletedItems.features)
    }


    private fun toFeaturesUpdatedAction(domain: FeaturesLoadedResult): AnyPartialViewState =
        ActionFeaturesUpdated(domain)

    private fun toDeletePinSuccessAction(it: Unit): AnyPartialViewState =
        ActionDeletePinSuccess()

    private fun toDeleteFailureAction(throwable: Throwable): AnyPartialViewState = ActionFailure(
        details = throwable,
        domain = null
    )


    companion object {
        // Takes any value so that any stream can be mapped to a new ActionLoading.
        private fun mapToLoadingAction(it: Any): AnyPartialViewState = ActionLoading()


        private fun featureItemsStream(it: PinSettingsView): Observable<FeatureItemsDomain> =
            it.featureItemsRequest()

        private fun pinStatusStream(it: PinSettingsView): Observable<FeatureItemsDomain> =
            it.pinStatusRequest()

        private fun deletePinStatusStream(it: PinSettingsView): Observable<Unit> =
            it.deletePinSuccessRequest()
    }
}
