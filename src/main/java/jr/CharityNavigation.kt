/*
 * Builds NavDirections for three destinations from the charity screen, putting the arguments in a
 * Bundle under "info", or under "url" and "title".
 */
package jr

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.prisalin.app.android.R
import com.prisalin.navigation.model.charity.NavModelCharityNewDonationBottomSheet
import com.prisalin.navigation.model.charity.NavModelDonationPreview

/** Where the charity main screen leads: a donation's preview, a new donation's sheet, an organization's info page. */
object CharityNavigation {
    /**
     * Returns an anonymous NavDirections that gives back the same id and Bundle on every call.
     */
    private fun action(id: Int, args: Bundle): NavDirections = object : NavDirections {
        override fun getActionId(): Int = id
        override fun getArguments(): Bundle = args
    }

    /**
     * bundleOf throws IllegalArgumentException unless the model is a type a Bundle can hold, such
     * as Parcelable or Serializable.
     */
    fun donationPreview(navModelDonationPreview: NavModelDonationPreview) =
        action(R.id.action_charity_to_donation_preview, bundleOf("info" to navModelDonationPreview))

    /**
     * The sheet reads its model under the same "info" key.
     */
    fun newDonationBottomSheet(model: NavModelCharityNewDonationBottomSheet) =
        action(R.id.action_charity_to_new_donation, bundleOf("info" to model))

    /**
     * The page address and its title go under separate keys.
     */
    fun organizationInfo(url: String, title: String) =
        action(R.id.action_charity_to_organization_info, bundleOf("url" to url, "title" to title))
}
