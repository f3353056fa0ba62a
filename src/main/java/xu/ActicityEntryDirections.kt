package xu

import androidx.navigation.NavDirections
import com.prisalin.login.ui.onboarding.FragmentLoginOnBoardingDirections

/** The login's entry: the terms in the web view. */
object ActicityEntryDirections {
    fun actionToWebView(url: String, title: String, isTac: Boolean): NavDirections =
        FragmentLoginOnBoardingDirections.actionToWebView(url, title, isTac)
}
