/*
 * Describes an error's display text, image id, color, two flags and lists of words, plus an
 * optional nested verification status object.
 */
package com.prisalin.mini_domain.model.creditScoring

data class CustomErrorModelsDomain(
    val title: String,
    val imageId: String,
    val firstDesc: String,
    val secondDesc: String,
    val buttonText: String,
    val pictorial: Boolean,
    val terminate: Boolean,
    val color: Int,
    val underlinedWords: List<String>,
    val coloredWords: List<String>,
    val c2CAccountVerificationStatusFailedDomain: C2CAccountVerificationStatusFailedDomain?,
) {
    // Leaves out the verification status field
    override fun toString(): String {
        // The generated equals, hashCode and copy still use that field, and only this string omits
        // it.
        return "CustomErrorModelsDomain(title='$title', imageId='$imageId', firstDesc='$firstDesc', " +
            "secondDesc='$secondDesc', buttonText='$buttonText', pictorial=$pictorial, " +
            "terminate=$terminate, color=$color, underlinedWords=$underlinedWords, " +
            "coloredWords=$coloredWords)"
    }
}
