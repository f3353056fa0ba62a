package navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.prisalin.app.android.R

/** Where a signed-out user is sent: the app graph's global action back to the splash, which leads to login. */
object Auth {
    fun login(): NavDirections = ActionOnlyNavDirections(R.id.action_splash)
}
