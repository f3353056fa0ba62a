package newdonation

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.charity.NavModelCharityNewDonationBottomSheet
import com.prisalin.navigation.model.charity.NavModelDonationPreview
import jr.CharityNavigation

/** The new donation sheet's view model: the organization the sheet was opened for (ModuleFeatureCharity builds it). */
class ViewModelCharityNewDonation(
    val model: NavModelCharityNewDonationBottomSheet,
    private val firebase: AnalyticsTracker,
) : ViewModelBase() {
    /** An amount picked: the preview of a donation of it to the sheet's organization. */
    fun openDonationPreview(amount: Int) = navigateDirectionsDefaults(
        CharityNavigation.donationPreview(
            NavModelDonationPreview(
                amount = amount.toString(),
                organizationId = model.businessId,
                colors = model.colors,
                description = model.description,
                iconUrl = model.imageUrl,
                supportedTypes = model.supportedTypes,
                name = model.name
            )
        )
    )
}
