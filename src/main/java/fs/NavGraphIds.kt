package fs

import com.prisalin.app.android.R

/** The credit scoring's graphs, whose back stack entries hold the view models its screens share. */
object NavGraphIds {
    val creditScoringGraph: Int = R.id.nav_graph_credit_scoring
}
