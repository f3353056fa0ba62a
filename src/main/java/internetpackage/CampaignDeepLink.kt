package internetpackage

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.prisalin.app.android.R

/** The internet package page's campaign: the top-up graph's campaign action with its type and title. */
object CampaignDeepLink {
    fun fromCampaign(type: Int, title: String): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.action_to_campaign
        override fun getArguments() = Bundle().apply { putInt("type", type); putString("title", title) }
    }
}

/** Follows [directions] from this screen. */
fun Fragment.openDeepLink(directions: NavDirections) = findNavController().navigate(directions)
