package state

/** What the splash screen's device checks found; the fragment acts on the first that fired. */
data class SplashState(
    val isProbeDetected: Boolean,
    val isHooked: Boolean,
    val isResigned: Boolean,
    val isRooted: Boolean
) {
    fun isRootDetected() = isRooted
    fun isEmulatorDetected() = isProbeDetected
    fun isResignDetected() = isResigned
    fun isFridaDetected() = isHooked
}
