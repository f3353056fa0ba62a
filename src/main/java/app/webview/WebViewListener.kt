package app.webview

import android.content.Intent
import android.view.View

/**
 * The screen behind WebViewController: what the page's loading, its windows, permissions, file
 * choosers and downloads need from it.
 */
interface WebViewListener {
    fun onPageStarted()
    fun onPageFinished()
    fun onReceivedError(url: String?)
    fun onSslError()
    fun onProgressChanged(progress: Int)
    fun openExternalIntent(intent: Intent)
    fun openExternalUrl(url: String)
    fun onShowCustomView(view: View?)
    fun onHideCustomView(view: View?)
    fun requestPermissions(permissions: Array<String>): Boolean
    fun onPermissionsRequired(permissions: Array<String>)
    fun openFileChooser(intent: Intent)
    fun isBlobDownloadEnabled(): Boolean
    fun onBlobDownloadFallback()
}
