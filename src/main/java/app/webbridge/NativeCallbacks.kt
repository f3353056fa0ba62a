package app.webbridge

import java.io.File

/**
 * What a page asks of the app through the DigipayJsInterface object (UtilityJsInterface), which
 * WebViewController hands its JsBridgeCallback.
 */
interface NativeCallbacks {
    fun onGetToken()
    fun onGetImei()
    fun onGetDeviceInfo()
    fun onPay(payload: String)
    fun onCopyToClipboard(text: String)
    fun onFileDownloaded(file: File, mimetype: String)
}

/** WebViewController's name for the same callbacks. */
typealias JsBridgeCallback = NativeCallbacks
