package app.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

/** A navigation step that a NavigationViewModel posts and NavigationEventBinder performs on the fragment's NavController. */
sealed class NavigationCommand {
    data class ToDestination(val destinationId: Int, val arguments: Bundle?, val options: NavOptions?) : NavigationCommand()

    data class ToDirections @JvmOverloads constructor(
        val directions: NavDirections,
        val options: NavOptions?,
        val extras: Navigator.Extras? = null
    ) : NavigationCommand()
}
