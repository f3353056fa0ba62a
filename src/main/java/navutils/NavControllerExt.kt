package navutils

import androidx.annotation.IdRes
import androidx.navigation.NavController

/** Whether the destination [destinationId] is on this controller's back stack. */
fun NavController.hasDestination(@IdRes destinationId: Int): Boolean =
    runCatching { getBackStackEntry(destinationId) }.isSuccess
