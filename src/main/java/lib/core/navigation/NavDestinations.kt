package lib.core.navigation

import com.prisalin.app.android.R

/** Destination ids that view models navigate to without knowing the graph that holds them. */
object NavDestinations {
    /** The main page's transactions tab: home, opened with showTransactionTab, selects it. */
    val transactions: Int get() = R.id.fragment_home
    /** Home, which reads its arguments (showTransactionTab) to pick the tab it opens on. */
    val destinationWithArguments: Int get() = R.id.fragment_home
    /** The PIN entry, which sends on to its "destination" argument once the PIN is right. */
    val pinEntry: Int get() = R.id.fragment_pin
    /** The PIN settings, opened behind a PIN entry. */
    val settingsPassword: Int get() = R.id.fragment_pin_settings
}
