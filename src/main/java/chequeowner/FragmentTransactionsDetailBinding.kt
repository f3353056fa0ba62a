package chequeowner

/** The cheque owner's form: the guarantor shown above it, the owner's address and phone as typed, picked or read back. */
data class FragmentTransactionsDetailBinding(
    val guarantorName: String?,
    val guarantorBirthCertificate: String?,
    val postalCode: String? = null,
    val province: String? = null,
    val provinceUid: String? = null,
    val city: String? = null,
    val cityUid: String? = null,
    val address: String? = null,
    val plaqueNo: String? = null,
    val unit: String? = null,
    val phoneNumber: String? = null,
)
