/*
 * Runs the PIN update flow. Actions from the view's pin, confirm, animation, digits, enabled and
 * pin input streams are merged from an empty UpdatePinState, and render turns the state back into
 * view calls. Several render branches call the view's emit methods, which feed the same subjects
 * bind listens to. As a result, steps such as confirming a pin, marking it enabled or requesting
 * the update come back as new actions instead of being applied directly. The update use case's
 * result becomes a success or failure action, always preceded by a loading action.
 */
package com.prisalin.app.android.ui.pin.update

import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.domain.model.security.pin.RequestUpdatePinDomain
import com.prisalin.app.android.domain.model.security.pin.ResponseUpdatePinDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.extension.AnimationState
import io.reactivex.Observable
import io.reactivex.Scheduler
import pinmodule.PinItem
import pinupdate.ActionAnimation
import pinupdate.ActionDigits
import pinupdate.ActionPinConfirm
import pinupdate.ActionPinInput
import pinupdate.ActionPinSet
import pinupdate.ActionUpdateFailure
import pinupdate.ActionUpdateLoading
import pinupdate.ActionUpdateSuccess
import pinupdate.UpdatePinState
import pinupdate.UpdatePinView
import usecase.UseCaseUpdatePin

class PresenterUpdatePin(
    main: Scheduler,
    io: Scheduler,
    private val useCaseUpdatePin: UseCaseUpdatePin
) : SlickPresenterUni<UpdatePinView, UpdatePinState>(main, io) {
    override fun render(state: UpdatePinState, view: UpdatePinView) {
        // Only FIRST and SECOND change the label. VERIFY and any other step keep whatever label is
        // shown.
        if (state.step == STATE.FIRST) {
            view.showNewPinLabel()
        } else if (state.step == STATE.SECOND) {
            view.showRepeatPinLabel()
        }
        view.setPinEnabled(state.loading.value)
        // Runs only for a complete pin of exactly four characters, so a three-digit pin does
        // nothing here. In FIRST the pin is pushed to confirmPinSubject. In SECOND and VERIFY it
        // is compared with confirmPin: "1234" against "1234" emits enabled true, and "1234"
        // against "1243" shows the mismatch.
        if (state.pinComplete.value && state.pin.isNotEmpty() && state.pin.length == 4)
        {
            when (state.step) {
                STATE.FIRST -> {
                    view.emitConfirmPin(state.pin)
                }

                STATE.SECOND -> {

                    if (state.pin == state.confirmPin) {
                        view.emitEnabled(true)
                    } else {
                        view.showMismatch()
                    }
                }

                STATE.VERIFY -> {
                    if (state.pin == state.confirmPin) {
                        view.emitEnabled(true)
                    } else {
                        view.showMismatch()
                    }
                }
                else -> {}
            }
        }

        // Sends the pin to pinInputSubject, which bind routes into updatePin.
        if (state.pinFlag.value) {
            view.emitPinInput(state.pin)
        }

        // Asks the fragment for the module's digits on every render of a state that still has
        // none.
        if (state.digits.isEmpty()) {
            view.emitDigits()
        }

        if (state.mismatch.value) {
            view.showMismatch()
        }

        if (state.clearFlag.value) {
            view.clearPin()
        }

        if (state.resetFlag.value) {
            view.resetPinView()
        }

        if (state.idle.value) {
            view.onAnimationIdle()
        }

        if (state.successFlag.value) {
            view.onPinUpdated()
        }

        if (state.backFlag.value) {
            view.notifyBackPressed()
        }


    }

    /**
     * Every view stream is mapped to an action, subscribed on main and observed on io before being
     * merged.
     */
    override fun bind(view: UpdatePinView) {
        val pinInputAction = view.pinObservable()
            .map(::toPinInputAction)
            .subscribeOn(main)
            .observeOn(io)

        val pinConfirmAction = view.confirmPinSubject()
            .map(::toPinConfirmAction)
            .subscribeOn(main)
            .observeOn(io)

        val animationAction = view.animationSubject()
            .map(::toAnimationAction)
            .subscribeOn(main)
            .observeOn(io)

        val digitsAction = view.digitsSubject()
            .map(::toDigitsAction)
            .subscribeOn(main)
            .observeOn(io)

        val pinEnabledAction = view.enabledSubject()
            .map(::toPinSetAction)
            .subscribeOn(main)
            .observeOn(io)

        val updatePinAction = view.pinInputSubject()
            .flatMap { updatePin(it) }
            .subscribeOn(main)
            .observeOn(io)



        start(
            UpdatePinState(),
            merge(
                pinInputAction,
                pinConfirmAction,
                animationAction,
                digitsAction,
                pinEnabledAction,
                updatePinAction
            )
        )
    }

    /**
     * startWith emits ActionUpdateLoading ahead of the request's result, and the response content
     * is ignored. onErrorReturn ends the inner stream with ActionUpdateFailure, so a failed update
     * does not end the merged stream.
     */
    private fun updatePin(pin: String): Observable<AnyPartialViewState> =
        useCaseUpdatePin.execute(RequestUpdatePinDomain(password = pin))
            .toObservable()
            .map(::toUpdateSuccessAction)
            .onErrorReturn(::toUpdateFailureAction)
            .startWith(ActionUpdateLoading())
            .subscribeOn(main)
            .observeOn(io)

    companion object {
        private fun toPinInputAction(it: String): AnyPartialViewState = ActionPinInput(it)

        private fun toPinConfirmAction(it: String): AnyPartialViewState = ActionPinConfirm(it)

        private fun toAnimationAction(it: AnimationState): AnyPartialViewState = ActionAnimation(it)

        private fun toDigitsAction(it: List<PinItem>): AnyPartialViewState = ActionDigits(it)

        private fun toPinSetAction(it: Boolean): AnyPartialViewState = ActionPinSet(isEnabled = it)

        private fun toUpdateSuccessAction(it: ResponseUpdatePinDomain): AnyPartialViewState =
            ActionUpdateSuccess()

        private fun toUpdateFailureAction(it: Throwable): AnyPartialViewState = ActionUpdateFailure(
            details = it
        )
    }
}
