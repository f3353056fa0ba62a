package mw

/** The profile screen's form: what the user sees and edits (gender as its label). */
data class ProfileFormState(
    val name: String?,
    val surname: String?,
    val nationalCode: String?,
    val birthdate: Long?,
    val email: String?,
    val gender: String?,
    val phoneNumber: String?,
    val ssno: String?,
    val postalCode: String?,
    val address: String?
)

/** The gender code of a label the form shows (ViewModelMainProfile.genderText's inverse). */
fun toGenderCode(gender: String?): Int? = when (gender) {
    "آقا" -> 1
    "خانم" -> 2
    else -> null
}
