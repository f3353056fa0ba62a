package navigation

import com.prisalin.app.android.R

/** Destinations that the social payment gateway's screens name. */
object NavIds {
    /** The gateway's graph, left behind when the gateway can't be paid and its error shows. */
    val popUpToId = R.id.socialPaymentGateway
}
