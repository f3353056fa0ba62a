package directions

import androidx.navigation.NavDirections
import com.prisalin.login.ui.confirmcode.FragmentLoginConfirmCodeDirections

/** The login's one-time code screen: on to the main page once signed in, or first to the terms that wait for acceptance. */
object ConfirmCodeDirections {
    fun actionToHome(): NavDirections = FragmentLoginConfirmCodeDirections.actionToHome()
    fun actionToTacAccept(url: String): NavDirections = FragmentLoginConfirmCodeDirections.actionToTacAccept(url)
}
