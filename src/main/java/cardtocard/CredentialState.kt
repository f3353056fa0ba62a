package cardtocard

/** The credential sheet's form: the source card's cvv2, dynamic PIN and expiry. */
data class CredentialState(
    val cvv2: String? = null,
    val pass: String? = null,
    val expireDate: String? = null,
)
