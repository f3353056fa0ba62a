package store

import android.webkit.JavascriptInterface

/** What the store's page asks of the screen through its "Android" object. */
interface StoreJsListener {
    /** The page opens one of the app's features, by its action id (FeatureActionType). */
    fun onProgress(progress: Int)

    /** The page closes the store. */
    fun onBackPressed()
}

/** The store page's "Android" object: hands each call to [listener] on the main thread. */
class StoreJsInterface(private val listener: StoreJsListener) {
    private val main = android.os.Handler(android.os.Looper.getMainLooper())

    @JavascriptInterface
    fun onProgress(progress: Int) {
        main.post { listener.onProgress(progress) }
    }

    @JavascriptInterface
    fun onBackPressed() {
        main.post { listener.onBackPressed() }
    }
}
