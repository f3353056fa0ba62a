package activation

/** A login's activation: the phone number and the user it signed in (the first on this device when no PIN is set yet). */
data class ActivationResult(val cellNumber: String, val userId: String, val firstActivation: Boolean = true)
