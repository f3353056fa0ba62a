package creditscoring

/**
 * The credit scoring step's resend button: whether a code can still be sent again (else the button
 * calls support) and whether the button takes clicks (not while the countdown runs).
 */
data class OtpButtonState(
    val resendAvailable: Boolean,
    val clickEnabled: Boolean
)
