/*
 * A badge's colours, texts and action link; any field may be null.
 */
package domain

data class BadgeDomain(
    val backgroundColor: String?,
    val message: String?,
    val textColor: String?,
    val borderColor: String?,
    val value: String?,
    val actionUrl: String?,
)
