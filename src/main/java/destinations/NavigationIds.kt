package destinations

import com.prisalin.app.android.R

/** Destinations the credit report pops back to. */
object NavigationIds {
    /** A wrong one-time code closes the report (its graph) and opens the code again. */
    val popUpToDestination: Int = R.id.scoring
}
