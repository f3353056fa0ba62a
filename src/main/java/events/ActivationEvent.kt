package events

import com.prisalin.app.android.analytics.AnalyticsTracker

/** A device signed in by its one-time code: the user, and whether it is their first activation. */
data class ActivationEvent(val userId: String, val firstActivation: Boolean)

/** Tags an activation on [AnalyticsTracker] with its user and first-activation flag. */
fun AnalyticsTracker.log(event: ActivationEvent) =
    tag("activation", mapOf("first_activation" to event.firstActivation.toString()), event.userId)
