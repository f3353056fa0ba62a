package navigation

import com.prisalin.app.android.R

/** Destinations on the app graph (app_navigation) that screens of other graphs name. */
object NavigationIds {
    /** The PIN screen, which a signed-in user with a PIN passes after login. */
    val pinFragment = R.id.fragment_pin
    /** Where the PIN screen leads after login: the main page. */
    val afterPinDestination = R.id.nav_graph_main
    /** The login's graph, left behind once the user is signed in. */
    val popUpTarget = R.id.nav_graph_login
    // logout: the activity's host of app_navigation; the login that follows a logout, with the
    // main page left behind
    val navHostFragment = R.id.container_fragment
    val logoutDestination = R.id.nav_graph_login
    val popUpToDestination = R.id.nav_graph_main
}
