package domain

/** What the SDK keeps of its caller for one payment: the payload handed back with the result. */
data class UserProfile(
    val payload: String? = null,
)
