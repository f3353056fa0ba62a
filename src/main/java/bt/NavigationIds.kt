package bt

import com.prisalin.app.android.R

/** Where the digital sign main screen pops to: its own graph. */
object NavigationIds {
    val popUpDestination = R.id.nav_digital_sign_main
}
