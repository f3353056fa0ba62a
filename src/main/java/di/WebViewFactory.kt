/*
 * Bundles the web view's use case, analytics tracker and string provider, each resolved from Koin
 * when create is called.
 */
package di

import com.prisalin.app.android.analytics.AnalyticsTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import sdkresources.ResourceProvider
import webview.WebViewFragmentArgs
import webview.WebViewUseCase

/** The SDK's web view's dependencies, over the SDK's graph (moduleSdkV2). */
object WebViewFactory : KoinComponent {
    val dispatcher: CoroutineDispatcher = Dispatchers.Main

    class Dependencies(
        val webViewUseCase: WebViewUseCase,
        val tracker: AnalyticsTracker,
        val stringProvider: ResourceProvider,
    )

    /**
     * The tracker is the AnalyticsTracker bound under the "firebase" qualifier; get throws when no
     * such binding exists.
     */
    fun create(args: WebViewFragmentArgs) = Dependencies(
        WebViewUseCase(get()), get(named("firebase")), ResourceProvider(get()),
    )
}
