package navgraph

import com.prisalin.app.android.R

/** Destinations the credit scoring's navigation pops back to. */
object DestinationIds {
    /** The result opens over the main credit scoring screen, the screens between popped. */
    val resultPopUpDestination: Int = R.id.fragment_main_credit_scoring
}
