package os

/**
 * The one-time code's resend button: shown when the server allows a resend (then a resend is
 * available), enabled once the countdown ends.
 */
data class ResendState(val isVisible: Boolean, val isEnabled: Boolean) {
    val isAvailable: Boolean
        get() = isVisible

    fun copyWith(isVisible: Boolean = this.isVisible, isEnabled: Boolean = this.isEnabled) = copy(isVisible = isVisible, isEnabled = isEnabled)
}
