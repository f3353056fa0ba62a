/*
 * Presents the PIN screen in a unidirectional style. bindIntents turns the view's streams into
 * partial-state actions reduced from a fresh PinState, and render maps each resulting state back
 * onto PinView calls. A complete pin goes from pinSubject through a token fetch, login, storing
 * the login response and loading the protected-feature status. That chain ends in
 * ActionProtectedFeatures or ActionPinError. lastPin is shared across render calls so one pin is
 * not submitted twice, and it is reset on error or hide so the pin can be entered again.
 */
package com.prisalin.app.android.ui.pin.enter

import com.prisalin.app.android.domain.usecase.PinResultPublisher
import com.prisalin.app.android.domain.model.UserTokenDomain
import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.app.android.domain.model.security.features.ResponseProtectedFeaturesDomain
import com.prisalin.app.android.domain.model.security.login.RequestLoginDomain
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.extension.AnimationState
import com.prisalin.pin_security.Authorization
import pinmodule.PinItem
import jj.PinStatusUseCase
import jn.ActionAnimationState
import jn.ActionLoading
import jn.ActionPinChanged
import jn.ActionPinError
import jn.ActionPinKeys
import jn.ActionProtectedFeatures
import jn.ActionStatusBarColorChanged
import jn.PinState
import jn.PinView
import kj.LoginUseCase
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import com.prisalin.app.android.domain.usecase.token.GetTokenUseCase
import qj.StoreUseCase
import io.reactivex.ObservableSource
import io.reactivex.Scheduler
import io.reactivex.Single
import com.prisalin.app.android.slick.AnyPartialViewState
import xh.toStoreRequest

class PresenterPin(
    main: Scheduler,
    io: Scheduler,
    private val useCaseLogin: LoginUseCase,
    private val useCaseSingleGetToken: GetTokenUseCase,
    private val useCaseGetPinProtectedFeaturesStatus: PinStatusUseCase,
    private val authorization: Authorization,
    private val useCaseStore: StoreUseCase,
    private val useCasePinResultPublish: PinResultPublisher,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher
) : SlickPresenterUni<PinView, PinState>(
    main,
    io
) {

    /**
     * Last pin given to emitPin; render compares against it because the same state can be rendered
     * many times.
     */
    private var lastPin: String? = null

    private fun clearLastPin() {
        lastPin = null
    }

    private fun setLastPin(pin: String) {
        lastPin = pin
    }

    /**
     * Called for every reduced state. Several branches can fire in one pass, and they run in the
     * order written.
     */
    override fun render(state: PinState, view: PinView) {
        view.run {
            setShakeEnabled(state.showLogo.value)
            // Hiding tracks features here and clears lastPin. The later features check skips
            // tracking while hideRequested is set, so features are tracked at most once per
            // render.
            if (state.hideRequested.value) {
                state.features?.takeIf { it.isNotEmpty() }?.let { authorization.track(it) }
                clearLastPin()
                hideWithAnimation()
            }
            if (state.keys.isEmpty()) {
                emitPinKeys()
            }

            if (state.pinEntered.value) {
                // A complete 4-digit pin is submitted only once
                when {
                    // Example: '123' emits nothing. '1234' with lastPin null is emitted and
                    // stored. A second render with '1234' emits nothing until an error or hide
                    // clears lastPin.
                    state.pin.isNotEmpty() && state.pin.length == 4 && state.pin != lastPin -> state.pin
                    else -> null
                }?.run {
                    setLastPin(state.pin)
                    emitPin(state.pin)
                }
            }

            state.features?.let {
                if (it.isNotEmpty() && !state.hideRequested.value) {
                    authorization.track(it)
                }
            }


            // Clearing lastPin here lets the user resubmit the same digits after a failed attempt.
            if (state.pinError.value) {
                clearLastPin()
                shakePin()
                state.error.value?.run {
                    view.handleError(this)
                }
            }

            if (state.clearPinRequested.value) {
                clearPin()
            }
            if (state.pinSuccess.value) {
                onPinSuccess()
            }
            if (state.pinFailure.value) {
                onPinFailure()
            }
            // Applied on every render, so progress visibility follows the latest state's loading
            // value.
            showProgress(state.loading)
        }
    }

    override fun bindIntents(view: PinView) {
        // Pin typing, submission, animation, num pad and status bar streams feed one action stream reduced
        // from a fresh PinState.
        val pinEnteredAction =
            intent { selectPinObservable(it) }
                .map {
                    mapPinToAction(
                        it
                    )
                }
                .subscribeOn(mainScheduler)
                .observeOn(ioScheduler)

        // flatMap lets each emitted pin start its own submission chain. That chain moves work to
        // the io scheduler itself, so no scheduler operators are added here.
        val pinSubmitAction =
            view.pinSubject.flatMap { submitPin(this, view, it) }

        val pinAnimationStateAction = view.animationStateSubject.map {
            mapAnimationToAction(
                it
            )
        }.subscribeOn(mainScheduler).observeOn(ioScheduler)

        val numpadAction = view.numPadSubject.map {
            mapKeysToAction(
                it
            )
        }.subscribeOn(mainScheduler).observeOn(ioScheduler)

        // The colour is published to the status-bar use case as a side effect before mapping; the
        // resulting action carries no colour.
        val statusBarAction = intent { selectStatusBarPublisher(it) }.doOnNext {
            applyStatusBarColor(this, it)
        }.map {
            mapStatusBarToAction(
                it
            )
        }.observeOn(ioScheduler)

        reduce(
            PinState(),
            merge(pinEnteredAction, pinSubmitAction, pinAnimationStateAction, numpadAction, statusBarAction)
        )
    }

    private fun applyStatusBarColor(pinPresenter: PresenterPin, it: Int) {
        pinPresenter.useCaseStatusBarColorPublisher.execute(StatusBarDomain(it))
    }

    private fun mapStatusBarToAction(it: Int): AnyPartialViewState {
        return ActionStatusBarColorChanged()
    }

    /**
     * Fetches the token, then logs in with it. An error from the token step reaches the merged
     * stream unchanged, because onErrorReturn is applied only inside loginWithToken.
     */
    private fun submitPin(pinPresenter: PresenterPin, view: PinView, pin: String): ObservableSource<AnyPartialViewState> =
        pinPresenter.useCaseSingleGetToken
            .execute(Unit)
            .observeOn(pinPresenter.mainScheduler)
            .toObservable()
            .observeOn(pinPresenter.ioScheduler)
            .flatMap {
                loginWithToken(
                    pinPresenter,
                    view,
                    it,
                    pinEntered = pin
                )
            }

    /**
     * The request uses the view's feature key mapped by authorization (NONE when unset), the
     * token's userId as username, the pin as password and the view's device info.
     */
    private fun loginWithToken(
        pinPresenter: PresenterPin,
        view: PinView,
        userDomain: UserTokenDomain,
        pinEntered: String
    ): ObservableSource<AnyPartialViewState> =
        pinPresenter.useCaseLogin.execute(
            RequestLoginDomain(
                pinPresenter.authorization.mapFeatureKey(
                    view.featureKey
                        ?: FeatureKey.NONE
                ),
                password = pinEntered,
                username = userDomain.userId,
                device = view.getDeviceInfo()
            )
        ).observeOn(pinPresenter.mainScheduler)
            .toObservable()
            .flatMap {
                // andThen re-emits the login response only after storing completes, so the
                // feature-status step starts after the store.
                pinPresenter.useCaseStore.execute(
                    it.toStoreRequest()
                ).andThen(Single.just(it))
                    .toObservable()
            }
            .flatMap { responseLoginDomain ->
                pinPresenter.useCaseGetPinProtectedFeaturesStatus.execute(Unit)
                    .map {
                        // A failure loading feature status becomes ActionPinError instead of
                        // ending the stream.
                        mapProtectedFeatures(
                            it
                        )
                    }
                    .onErrorReturn { mapProtectedError(it) }
            }
            .doOnNext {
                // Only the non-error result publishes a pin result; ActionPinError from the
                // feature-status step is skipped.
                if (it !is ActionPinError) {
                    onLoginSuccess(
                        pinPresenter,
                        it
                    )
                }
            }
            .onErrorReturn {
                // Login or store failures become one ActionPinError, which render handles with a
                // shake and handleError. startWith puts ActionLoading ahead of every other action.
                mapLoginError(
                    it
                )
            }
            .startWith(ActionLoading())

    private fun mapProtectedFeatures(response: ResponseProtectedFeaturesDomain): AnyPartialViewState {
        return ActionProtectedFeatures(response)
    }

    private fun mapProtectedError(it: Throwable): AnyPartialViewState {
        return ActionPinError(it)
    }

    /**
     * Publishes the fixed value 1; the action passed in is not used.
     */
    private fun onLoginSuccess(pinPresenter: PresenterPin, it: AnyPartialViewState) {
        pinPresenter.useCasePinResultPublish.publish(1)
    }

    private fun mapLoginError(error: Throwable): AnyPartialViewState = ActionPinError(error)

    private fun selectPinObservable(view: PinView) = view.pinObservable

    private fun mapPinToAction(pin: String): AnyPartialViewState = ActionPinChanged(pin)

    private fun mapAnimationToAction(animationState: AnimationState): AnyPartialViewState = ActionAnimationState(animationState)

    private fun mapKeysToAction(keys: List<PinItem>): AnyPartialViewState = ActionPinKeys(keys)

    /**
     * Colours come from the view's theme colour publisher; mapStatusBarToAction ignores the value
     * it receives.
     */
    private fun selectStatusBarPublisher(view: PinView) = view.getThemeColor().publisher
}
