/*
 * Lets page JavaScript trigger native actions and saves files that the page produces from blob
 * URLs into the public Downloads directory. buildBlobDownloadScript supplies the page-side half:
 * it fetches the blob, converts it to a data URL and passes it to processBase64Data. It reaches
 * processBase64Data through the object named DigipayJsInterface, so this interface must be
 * registered under that name.
 */
package app.webbridge

import android.os.Environment
import android.util.Base64
import android.webkit.JavascriptInterface
import app.contact.DeviceModel
import com.google.gson.Gson
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class UtilityJsInterface(private val callbacks: NativeCallbacks?) {
    @JavascriptInterface
    fun hello() {}

    @JavascriptInterface
    fun getToken() {
        callbacks?.onGetToken()
    }

    @JavascriptInterface
    fun getImei() {
        callbacks?.onGetImei()
    }

    @JavascriptInterface
    fun getDeviceInfo() {
        callbacks?.onGetDeviceInfo()
    }

    @JavascriptInterface
    fun pay(payload: String) {
        callbacks?.onPay(payload)
    }

    @JavascriptInterface
    fun tokenExpired() {}

    @JavascriptInterface
    fun copyToClipboard(text: String) {
        callbacks?.onCopyToClipboard(text)
    }

    /**
     * Handles only a data URL whose header names exactly the given mimetype; anything else leaves
     * both strings empty and returns with no callback. For example, mimetype image/png with
     * data:image/png;base64,AAAA yields the content AAAA and a name like
     * exampleapp1700000000000.png.
     */
    @JavascriptInterface
    @Throws(IOException::class)
    fun processBase64Data(base64Data: String, mimetype: String) {
        var fileName = ""
        var base64StringContent = ""

        if (base64Data.contains("data:$mimetype;base64,")) {
            fileName = "exampleapp" + System.currentTimeMillis().toString().replace(":", ".") +
                    "." + mimetype.substringAfterLast("/")
            base64StringContent = base64Data
                .replace("data:$mimetype;base64,", "")
        }

        if (fileName.isNotEmpty() && base64StringContent.isNotEmpty()) {
            val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                fileName
            )
            file.absolutePath
            // Base64.decode throws IllegalArgumentException on malformed input, and only
            // FileNotFoundException is caught below, so these exceptions and any other IOException
            // reach the caller.
            val decodedBytes = Base64.decode(base64StringContent, Base64.DEFAULT)

            try {
                // Append is false, so a file with the same name is overwritten; use closes the
                // stream even if the write throws.
                FileOutputStream(file, false).use { fos ->
                    fos.write(decodedBytes)
                    fos.flush()
                }
            } catch (e: FileNotFoundException) {
                println(e.message)
            }

            // The callback fires only if the file is on disk after the write attempt.
            if (file.exists()) callbacks?.onFileDownloaded(file, mimetype)
        }
    }

    companion object ScriptBuilder {
        /**
         * A response whose status is not 200 ends without processBase64Data being called.
         * FileReader's data URL carries the blob's own type, which must equal mimetype for
         * processBase64Data to accept it.
         */
        fun buildBlobDownloadScript(blobUrl: String, mimetype: String): String =
            "javascript: (() => {" +
                    "async function getBase64StringFromBlobUrl() {" +
                    "const xhr = new XMLHttpRequest();" +
                    "xhr.open('GET', '$blobUrl', true);" +
                    "xhr.setRequestHeader('Content-type', '$mimetype');" +
                    "xhr.responseType = 'blob';" +
                    "xhr.onload = () => {" +
                    "if (xhr.status === 200) {" +
                    "const blobResponse = xhr.response;" +
                    "const fileReaderInstance = new FileReader();" +
                    "fileReaderInstance.readAsDataURL(blobResponse);" +
                    "fileReaderInstance.onloadend = () => {" +
                    "console.log('Downloaded' + ' ' + '$blobUrl' + ' ' + 'successfully!');" +
                    "const base64data = fileReaderInstance.result;" +
                    "DigipayJsInterface.processBase64Data(base64data,'$mimetype');" +
                    "}" +
                    "}" +
                    "};" +
                    "xhr.send();" +
                    "}" +
                    "getBase64StringFromBlobUrl();" +
                    "}) ()"

        fun buildDeviceInfoScript(deviceModel: DeviceModel): String =
            "javascript:DigipayJsInterface.setDeviceInfo('${Gson().toJson(deviceModel)}')"
    }
}
