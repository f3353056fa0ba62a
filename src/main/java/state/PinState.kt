package state

/** The PIN sheet's state: waiting for the PIN, paying, refused (the backend's message), or paid. */
sealed class PinState {
    object Idle : PinState()
    object Loading : PinState()
    data class Error(val message: String) : PinState()
    object Success : PinState()
}
