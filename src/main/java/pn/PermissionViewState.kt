package pn

import com.prisalin.app.android.domain.usecase.permission.PermissionState
import com.prisalin.app.android.slick.PartialViewState

/**
 * What the permission presenter renders: the permission's last known state, whether the screen has
 * already acted on it, and an error.
 */
data class PermissionViewState(
    val permissionState: PermissionState? = null,
    val resultConsumed: Boolean = false,
    val error: Throwable? = null
)

/** The permission found held ([granted]) or refused, for the screen to act on. */
class PermissionGrantedAction(private val granted: Boolean) : PartialViewState<PermissionViewState> {
    override fun reduce(state: PermissionViewState) = state.copy(
        permissionState = if (granted) PermissionState.GRANTED else PermissionState.DENIED,
        resultConsumed = false
    )
}

/** The permission refused and the system no longer asks for it. */
class PermissionDeniedNotShownAction : PartialViewState<PermissionViewState> {
    override fun reduce(state: PermissionViewState) =
        state.copy(permissionState = PermissionState.DENIED_NOT_SHOWN, resultConsumed = false)
}

/** The screen has acted on the last state. */
class PermissionResultConsumedAction : PartialViewState<PermissionViewState> {
    override fun reduce(state: PermissionViewState) = state.copy(resultConsumed = true)
}
