package app.webbridge

/**
 * What a page asks of the app through the digipayHybridApp object (HybridJsInterface), which
 * WebViewController hands its HybridCallback; the answers
 * go back to the page through HybridJsInterface's scripts.
 */
interface HybridCallbacks {
    fun onClose()
    fun onSetPin(pin: String)
    fun onGetPin()
    fun onRemovePin()
    fun onCheckBiometricAvailability()
    fun onAuthenticateBiometric()
    fun onGetContact()
    fun onGetDeviceInfo()
    fun onDisableScreenshot()
    fun onEnableScreenshot()
    fun onGetHybridVersion()
    fun onGetDynamicPassword()
    fun onUserLogoutEvent(userId: String)
    fun onUserLoginEvent(userId: String)
    fun onGetMarketName()
    fun onCloseApp()
    fun onShareText(text: String)
    fun onShareScreenImage(trackingCode: String)
    fun onGetPermissions(permissions: IntArray)
    fun onCheckPermissions()
    fun onStartLocationUpdates()
    fun onStopLocationUpdates()
    fun onRequestToEnableGps()
    fun onOpenUrlInAndroid(url: String, canRequestAgain: Boolean)
    fun onGetOtpCode()
    fun onGoToAction(action: Int)
}

/** WebViewController's name for the same callbacks. */
typealias HybridCallback = HybridCallbacks
