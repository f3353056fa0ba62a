package fx

import androidx.navigation.NavDirections
import com.prisalin.app.android.CarDebtInfoNavDirections
import com.prisalin.navigation.model.home.NavModelAppFeatureHeader
import com.prisalin.navigation.model.thirdParty.NavModelThirdPartyEvents

/** Where a car debt plate's page leads: the web view of its url, with the feature's header and events. */
object TransactionInfoAdapter {
    fun buildUrl(url: String, featureHeader: NavModelAppFeatureHeader?, thirdPartyEvents: NavModelThirdPartyEvents?): NavDirections =
        CarDebtInfoNavDirections.actionToWebView(url, featureHeader, thirdPartyEvents)
}
