package fs

import com.prisalin.app.android.R

/** The credit scoring's and the third-party services' graphs, whose back stack entries hold the view models its screens share. */
object NavGraphIds {
    val creditScoringGraph: Int = R.id.nav_graph_credit_scoring
    val thirdParty: Int = R.id.nav_graph_third_party
    /** Card-to-card's transfer details: an amount edited from them goes back to them, not to a second copy. */
    val popUpToDestination: Int = R.id.bottomSheetConfirmationCardToCard
}
