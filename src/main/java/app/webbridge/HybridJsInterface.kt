/*
 * Exposes native actions to JavaScript running in a WebView, and builds the JavaScript strings
 * that carry native results back to that page. Each @JavascriptInterface method passes its call
 * and its arguments unchanged to the matching HybridCallbacks handler and returns nothing, so any
 * answer must reach the page separately as a script. The companion's builders format those scripts
 * as javascript: URLs. Values are embedded as quoted string literals, bare booleans or JSON text
 * from Gson.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import app.contact.ContactModel
import app.contact.DeviceModel
import app.contact.LocationModel
import app.contact.VersionModel
import com.google.gson.Gson

/**
 * When callbacks is null, every bridge method does nothing, so the page gets neither an error nor
 * a reply. WebView runs these methods on its own bridge thread rather than the UI thread, so
 * handlers that touch views need to switch threads.
 */
class HybridJsInterface(private val callbacks: HybridCallbacks?) {

    @JavascriptInterface
    fun close() {
        callbacks?.onClose()
    }

    @JavascriptInterface
    fun setPin(pin: String) {
        callbacks?.onSetPin(pin)
    }

    /**
     * Returns nothing to JavaScript; the stored PIN can only reach the page through a later
     * script, such as the one from buildPinResultScript.
     */
    @JavascriptInterface
    fun getPin() {
        callbacks?.onGetPin()
    }

    @JavascriptInterface
    fun removePin() {
        callbacks?.onRemovePin()
    }

    @JavascriptInterface
    fun checkBiometricAvailability() {
        callbacks?.onCheckBiometricAvailability()
    }

    @JavascriptInterface
    fun authenticateBiometric() {
        callbacks?.onAuthenticateBiometric()
    }

    @JavascriptInterface
    fun getContact() {
        callbacks?.onGetContact()
    }

    @JavascriptInterface
    fun getDeviceInfo() {
        callbacks?.onGetDeviceInfo()
    }

    @JavascriptInterface
    fun disableScreenshot() {
        callbacks?.onDisableScreenshot()
    }

    @JavascriptInterface
    fun enableScreenshot() {
        callbacks?.onEnableScreenshot()
    }

    @JavascriptInterface
    fun getHybridVersion() {
        callbacks?.onGetHybridVersion()
    }

    @JavascriptInterface
    fun getDynamicPassword() {
        callbacks?.onGetDynamicPassword()
    }

    @JavascriptInterface
    fun userLogoutEvent(userId: String) {
        callbacks?.onUserLogoutEvent(userId)
    }

    @JavascriptInterface
    fun userLoginEvent(userId: String) {
        callbacks?.onUserLoginEvent(userId)
    }

    @JavascriptInterface
    fun getMarketName() {
        callbacks?.onGetMarketName()
    }

    @JavascriptInterface
    fun closeApp() {
        callbacks?.onCloseApp()
    }

    @JavascriptInterface
    fun shareText(text: String) {
        callbacks?.onShareText(text)
    }

    @JavascriptInterface
    fun shareScreenImage(trackingCode: String) {
        callbacks?.onShareScreenImage(trackingCode)
    }

    @JavascriptInterface
    fun getPermissions(permissions: IntArray) {
        callbacks?.onGetPermissions(permissions)
    }

    @JavascriptInterface
    fun checkPermissions() {
        callbacks?.onCheckPermissions()
    }

    @JavascriptInterface
    fun startLocationUpdates() {
        callbacks?.onStartLocationUpdates()
    }

    @JavascriptInterface
    fun stopLocationUpdates() {
        callbacks?.onStopLocationUpdates()
    }

    @JavascriptInterface
    fun requestToEnableGps() {
        callbacks?.onRequestToEnableGps()
    }

    @JavascriptInterface
    fun openUrlInAndroid(url: String, canRequestAgain: Boolean) {
        callbacks?.onOpenUrlInAndroid(url, canRequestAgain)
    }

    @JavascriptInterface
    fun getOtpCode() {
        callbacks?.onGetOtpCode()
    }

    @JavascriptInterface
    fun goToAction(action: Int) {
        callbacks?.onGoToAction(action)
    }

    /**
     * Holds no state; each builder only formats a string, and the caller must load that string
     * into the WebView for it to run.
     */
    companion object HybridScriptBuilder {
        // Escapes a value for use inside a single-quoted JavaScript string
        private fun escapeJs(value: Any?): String =
            value.toString().replace("\\", "\\\\").replace("'", "\\'")

        /**
         * Unlike the other builders, this one calls the global Intk function with an object
         * literal. For example, deviceId abc, appId com.x and appVersion 1.0 become
         * {deviceId:'abc', appId:'com.x', appVersion:'1.0'}.
         */
        fun buildInjectDeviceScript(deviceModel: DeviceModel): String {
            return "javascript:Intk('injectDevice', {deviceId:'${deviceModel.intrackDeviceId}'," +
                    " appId:'${deviceModel.packageName}'," +
                    " appVersion:'${deviceModel.appVersion}'})"
        }

        /**
         * Both fields go through escapeJs, so an apostrophe in a name gets a backslash in front of
         * it and the single-quoted literal stays closed.
         */
        fun buildContactScript(contactModel: ContactModel): String =
            "javascript:digipayHybridApp.setContact('${escapeJs(contactModel.phoneNumber)}','${escapeJs(contactModel.name)}')"

        /**
         * Gson emits JSON with double-quoted keys and strings, which fit inside the single-quoted
         * literal; the page receives the JSON as text and must parse it itself.
         */
        fun buildDeviceInfoScript(deviceModel: DeviceModel): String =
            "javascript:digipayHybridApp.setDeviceInfo('${Gson().toJson(deviceModel)}')"

        /**
         * The integers are joined with commas and sent as one string; for example, [0, 2] becomes
         * '0,2'.
         */
        fun buildPermissionsScript(permissions: Array<Int>): String =
            "javascript:digipayHybridApp.setPermissions('${permissions.joinToString(",")}')"

        fun buildHybridVersionScript(versionModel: VersionModel): String =
            "javascript:digipayHybridApp.setHybridVersion('${Gson().toJson(versionModel)}')"

        fun buildDynamicPasswordScript(code: String): String =
            "javascript:digipayHybridApp.setDynamicPassword('$code')"

        fun buildOtpCodeScript(otpCode: String): String =
            "javascript:digipayHybridApp.setOtpCode('$otpCode')"

        fun buildMarketNameScript(market: String): String =
            "javascript:digipayHybridApp.setMarketName('$market')"

        fun buildLocationUpdateScript(locationModel: LocationModel): String =
            "javascript:digipayHybridApp.updateLocation('${locationModel.lat}','${locationModel.lng}')"

        fun buildStopLocationScript(message: String): String =
            "javascript:digipayHybridApp.stopLocationUpdates('$message')"

        /**
         * gpsEnabled is written as a bare true or false literal, so the page gets a boolean, while
         * message stays quoted as a string.
         */
        fun buildGpsStatusScript(gpsEnabled: Boolean, message: String): String =
            "javascript:digipayHybridApp.setGPSStatus($gpsEnabled,'$message')"

        /**
         * The Int is quoted, so the page receives for example '3' as a string rather than the
         * number 3.
         */
        fun buildLifeCycleScript(stateInt: Int): String =
            "javascript:digipayHybridApp.setCurrentLifeCycle('$stateInt')"

        fun buildSetPinResultScript(setSuccess: Boolean, message: String): String =
            "javascript:digipayHybridApp.onSetPinResult($setSuccess, '$message')"

        fun buildPinResultScript(pin: String): String =
            "javascript:digipayHybridApp.onGetPinResult('$pin')"

        fun buildRemovePinResultScript(removeSuccess: Boolean, message: String): String =
            "javascript:digipayHybridApp.onRemovePinResult($removeSuccess, '$message')"

        fun buildBiometricAvailabilityScript(isAvailable: Boolean): String =
            "javascript:digipayHybridApp.setBiometricAvailability($isAvailable)"

        fun buildBiometricResultScript(isSuccess: Boolean, message: String): String =
            "javascript:digipayHybridApp.setBiometricResult($isSuccess, '${escapeJs(message)}')"
    }

}
