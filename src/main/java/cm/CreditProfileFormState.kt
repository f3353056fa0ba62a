package cm

/** One field of the credit profile's further info: its text, its error, and whether the credit asks and lets it change. */
data class CreditProfileFormField(
    val value: String? = null,
    val error: String? = null,
    val editable: Boolean = true,
    val mandatory: Boolean = false
)

/**
 * The credit profile's further info as the form holds it: each field the credit asks for (null: not asked),
 * and the uids of the province and city picked.
 */
data class CreditProfileFormState(
    val postalCode: CreditProfileFormField? = null,
    val province: CreditProfileFormField? = null,
    val city: CreditProfileFormField? = null,
    val address: CreditProfileFormField? = null,
    val plaque: CreditProfileFormField? = null,
    val unit: CreditProfileFormField? = null,
    val phone: CreditProfileFormField? = null,
    val provinceUid: String? = null,
    val cityUid: String? = null
)
