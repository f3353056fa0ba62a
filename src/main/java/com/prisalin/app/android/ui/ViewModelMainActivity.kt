/*
 * Runs four device checks (emulator, hook, resign, root) once, when the view model is created, and
 * publishes their combined result as a read-only state flow. Observers see null until the launched
 * coroutine finishes, then a single DetectorStatus.
 */
package com.prisalin.app.android.ui

import androidx.lifecycle.viewModelScope
import com.prisalin.ui.base.ViewModelBase
import d9.DetectorStatus
import h9.UseCaseEmulatorChecker
import h9.UseCaseHookChecker
import h9.UseCaseResignChecker
import h9.UseCaseRootChecker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ViewModelMainActivity(
    private val useCaseEmulatorChecker: UseCaseEmulatorChecker,
    private val useCaseHookChecker: UseCaseHookChecker,
    private val useCaseResignChecker: UseCaseResignChecker,
    private val useCaseRootChecker: UseCaseRootChecker
) : ViewModelBase() {

    /**
     * Null means the checks have not finished yet.
     */
    private val mutableState = MutableStateFlow<DetectorStatus?>(null)
    val state: StateFlow<DetectorStatus?> = mutableState.asStateFlow()

    init {
        // Because this runs in init, the checks run once per view model instance, not every time
        // the screen is recreated.
        checkAllDetectors()
    }

    private fun checkAllDetectors() {
        viewModelScope.launch {
            // The state is assigned only after all four checks return, and they are called one
            // after another in the order written.
            mutableState.value = DetectorStatus(
                isRunningInEmulator = useCaseEmulatorChecker.check(Unit),
                isHooked = useCaseHookChecker.check(Unit),
                isResigned = useCaseResignChecker.check(Unit),
                isRooted = useCaseRootChecker.check(Unit)
            )
        }
    }
}
