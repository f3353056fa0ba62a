package navigation

import android.os.Bundle
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

/** A navigation command that ViewModelBase posts and the fragment base carries out. */
sealed class PlateDetailsResult {
    /** Nothing to navigate to: the PIN lock was taken, the PIN screen is asked for. */
    object Empty : PlateDetailsResult()
    object Back : PlateDetailsResult()
    data class SelectTab(val index: Int, val isVisible: Boolean) : PlateDetailsResult()
    data class NavigateTo(val resId: Int, val args: Bundle?, val navOptions: NavOptions?) : PlateDetailsResult()
    data class DeepLink(val request: NavDeepLinkRequest, val navOptions: NavOptions?) : PlateDetailsResult()
    data class Directions(val directions: NavDirections, val navOptions: NavOptions?) : PlateDetailsResult()
    data class Login(val directions: NavDirections) : PlateDetailsResult()
}
