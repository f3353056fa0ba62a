/*
 * Immutable value holder for a credit scoring error's texts, image id, color, two flags and two
 * word lists.
 */
package com.prisalin.mini_domain.model.creditScoring

data class CreditScoringErrorDomain(
    val title: String,
    val imageId: String,
    val firstDesc: String,
    val secondDesc: String,
    val buttonText: String,
    val pictorial: Boolean,
    val terminate: Boolean,
    val color: Int,
    val underlinedWords : List<String>,
    val coloredWords : List<String>
) {
    /**
     * Replaces the generated data class toString, keeping field order but wrapping String fields
     * in single quotes while Booleans, the Int and the lists print bare.
     */
    override fun toString(): String {
        return "CreditScoringErrorDomain(title='$title', imageId='$imageId', firstDesc='$firstDesc', " +
                "secondDesc='$secondDesc', buttonText='$buttonText', pictorial=$pictorial, " +
                "terminate=$terminate, color=$color, underlinedWords=$underlinedWords, coloredWords=$coloredWords)"
    }
}
