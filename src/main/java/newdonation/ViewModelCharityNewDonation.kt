package newdonation

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.charity.NavModelCharityNewDonationBottomSheet

/** The new donation sheet's view model: the organization the sheet was opened for (ModuleFeatureCharity builds it). */
class ViewModelCharityNewDonation(
    val model: NavModelCharityNewDonationBottomSheet,
    private val firebase: AnalyticsTracker,
) : ViewModelBase()
