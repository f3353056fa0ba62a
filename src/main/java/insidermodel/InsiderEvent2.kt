package insidermodel

/** What the app tells Insider of the user at login: their identifiers and, when known, their profile. */
data class InsiderEvent2(
    val profile: ActivationResult? = null,
    val identity: InsiderIdentity = InsiderIdentity()
)

/** The user's identifiers for Insider. */
data class InsiderIdentity(
    val phone: String? = null,
    val userId: String? = null,
    val customIdentifiers: Map<String, String>? = null
)

/** The user's profile for Insider: birthday in epoch milliseconds, gender 1 male, 2 female, else other. */
data class ActivationResult(
    val name: String? = null,
    val surname: String? = null,
    val birthday: String? = null,
    val attributes: Map<String, String>? = null,
    val gender: String? = null,
    val additionalCustomerAttributes: Map<String, String>? = null,
    val removedAttributes: List<String>? = null
)
