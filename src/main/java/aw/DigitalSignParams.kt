package aw

/**
 * What the digital sign repository is asked with:
 * a document to sign on a device, and the identity a registration verifies.
 */
data class SignDocumentParam(
    val deviceId: String,
    val trackingCode: String,
    val signTrackingCode: String
)

/** The registration's identity; origin is the device that registers. */
data class VerifyUserParam(
    val firstName: String,
    val lastName: String,
    val englishFirstName: String,
    val englishLastName: String,
    val nationalCode: String,
    val nationalCardSerial: String,
    val birthDate: Long,
    val postalCode: String,
    val origin: String?
)
