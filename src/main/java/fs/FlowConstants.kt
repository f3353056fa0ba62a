package fs

import com.prisalin.app.android.R

/** The credit scoring flow's ids: where the one-time code's flow pops back to when it ends. */
object FlowConstants {
    val DEFAULT: Int = R.id.destination_default
}
