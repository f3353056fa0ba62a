/*
 * Runs a two-step PIN change: the view writes digits into pinInputFlow, and the init-launched
 * collector hands each value that passes the length check to processPinInput. The first accepted
 * value is stored and the state moves to SECOND. The next one is compared with it: a match starts
 * the update use case, and a mismatch returns to FIRST. Results reach the UI only through the
 * read-only Boolean StateFlows.
 */
package com.prisalin.pin.update

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.pin.update.RequestUpdatePinDomain
import com.prisalin.common.utils.Event
import com.prisalin.pin.update.FragmentPinUpdateDirections
import jw.LengthValidationUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import lw.UpdatePinUseCase
import error.ErrorState

class ViewModelUpdatePin(
    private val useCaseUpdatePin: UpdatePinUseCase,
    private val useCaseLengthValidation: LengthValidationUseCase
) : ViewModelBase() {

    /**
     * Mutable Flows.
     */
    private var pinState: PIN_STATE = PIN_STATE.FIRST
    /**
     * StateFlow skips a value equal to its current one, so the view must change the value between
     * the two entries (for example, clear it to "") or an identical second PIN is never collected.
     */
    private val pinInputFlow = MutableStateFlow("")
    private var firstPin = ""
    /**
     * True while the second entry is pending and false again once it is submitted for comparison.
     */
    private val stepLockedFlow = MutableStateFlow(false)
    private val mismatchFlow = MutableStateFlow(false)
    private val loadingFlow = MutableStateFlow(false)
    private val inputEnabledFlow = MutableStateFlow(false)
    private val errorFlow = MutableStateFlow(false)
    private val successFlow = MutableStateFlow(false)

    /**
     * Flows.
     */
    val successState: StateFlow<Boolean> = successFlow.asStateFlow()
    val inputEnabledState: StateFlow<Boolean> = inputEnabledFlow.asStateFlow()
    val errorState: StateFlow<Boolean> = errorFlow.asStateFlow()
    val stepLockedState: StateFlow<Boolean> = stepLockedFlow.asStateFlow()
    val loadingState: StateFlow<Boolean> = loadingFlow.asStateFlow()
    val mismatchState: StateFlow<Boolean> = mismatchFlow.asStateFlow()

    /**
     * Starts collecting at construction, so the initial "" is delivered at once and filtered out
     * by the length check.
     */
    init {
        /**
         * Launches the pin observer.
         */
        launchPinInputObserver()
    }

    companion object {}

    /**
     * Pin state enum.
     */
    enum class PIN_STATE {
        FIRST,
        SECOND
    }

    private fun setSuccess(isSuccess: Boolean) {
        successFlow.value = isSuccess
    }

    private fun setInputEnabled(isInputEnabled: Boolean) {
        inputEnabledFlow.value = isInputEnabled
    }

    private fun setError(isError: Boolean) {
        errorFlow.value = isError
    }

    private fun setStepLocked(isStepLocked: Boolean) {
        stepLockedFlow.value = isStepLocked
    }

    private fun setLoading(isLoading: Boolean) {
        loadingFlow.value = isLoading
    }

    private fun setMismatch(isMismatched: Boolean) {
        mismatchFlow.value = isMismatched
    }

    /**
     * Navigates to the next destination.
     */
    fun runInBackground() {
        navigateDirections(FragmentPinUpdateDirections.actionNext())
    }

    /**
     * Shows a message to the user.
     */
    fun showMessage(message: String) {
        mutableDialogEvents.value = Event(ErrorState(message))
    }

    /**
     * Launches the pin observer.
     */
    private fun launchPinInputObserver() =
        viewModelScope.launch {
            getPinInputFlow().collect {
                // Only values that pass validation with length 4 advance the state machine, so
                // partial input is ignored.
                if (useCaseLengthValidation.validate(it, 4)) {
                    processPinInput(it)
                }
            }
        }

    /**
     * Processes the pin input.
     */
    private fun processPinInput(pin: String) {
        // Tracing "1234" then "1243": FIRST stores "1234" and switches to SECOND, then SECOND
        // compares, sets mismatch and returns to FIRST with firstPin cleared.
        when (pinState) {
            PIN_STATE.FIRST -> {
                firstPin = pin
                setInputEnabled(true)
                setStepLocked(true)
                setPinState(PIN_STATE.SECOND)
            }

            PIN_STATE.SECOND -> {
                setInputEnabled(false)
                setStepLocked(false)
                // Uses the stored first value, which setPinState alone never resets.
                comparePins(firstPin, pin)
            }
        }
    }

    /**
     * Compares the already set pin numbers (user should enter the same pins twice).
     */
    private fun comparePins(
        firstPin: String,
        secondPin: String
    ) {
        if (firstPin == secondPin) {
            setMismatch(false)
            updatePin(secondPin)
        } else {
            setMismatch(true)
            setPinState(PIN_STATE.FIRST)
            zeroStartPins()
        }
    }

    /**
     * Zero starts the pins.
     */
    private fun zeroStartPins() {
        firstPin = ""
    }

    private fun setPinState(state: PIN_STATE) {
        pinState = state
    }

    /**
     * Updates the pin.
     */
    private fun updatePin(pin: String) = viewModelScope.launch {
        useCaseUpdatePin.execute(RequestUpdatePinDomain(pin)).collect {
            postError(it)
            // Loading is set on every emission and cleared only by a SUCCESS or ERROR status, so
            // other statuses leave it true.
            setLoading(true)
            setError(false)

            if (it.status == Resource.Status.SUCCESS) {
                setLoading(false)
                // Success is reported only when the result carries non-null data.
                it.data?.also {
                    setSuccess(true)
                }
            }

            if (it.status == Resource.Status.ERROR && it.error != null) {
                setLoading(false)
                setError(true)
                // After a failure the next accepted value starts a fresh first entry, overwriting
                // firstPin.
                setPinState(PIN_STATE.FIRST)
            }
        }
    }

    /**
     * Returns the mutable flow itself so the view can push input into it.
     */
    fun getPinInputFlow(): MutableStateFlow<String> {
        return pinInputFlow
    }
}
