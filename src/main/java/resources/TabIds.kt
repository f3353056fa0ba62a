package resources

import com.prisalin.app.android.R

/** The main page's tab the digital sign is reached from (its settings, in the profile's tab). */
object TabIds {
    val mainDigitalSign = R.id.nav_graph_profile
}
