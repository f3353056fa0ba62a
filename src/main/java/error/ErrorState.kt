package error

import androidx.annotation.StringRes

/**
 * A message a view model posts for its screen to show once (a snackbar or a dialog): the text
 * itself, or a string resource in [error]; [isInternetError] marks a failure of the connection.
 */
data class ErrorState(
    val message: String? = null,
    @StringRes val error: Int? = null,
    val hasDismissAction: Boolean = false,
    val isInternetError: Boolean = false
)
