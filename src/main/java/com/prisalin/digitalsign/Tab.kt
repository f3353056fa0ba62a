package com.prisalin.digitalsign

/**
 * The main page's tabs the digital sign goes back to: Location is the
 * tab it is reached from, the profile's (its settings open the digital sign).
 */
object Tab {
    val Location = R.id.nav_graph_profile
}
