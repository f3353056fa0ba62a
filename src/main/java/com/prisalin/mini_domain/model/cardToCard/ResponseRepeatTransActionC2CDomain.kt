/*
 * Holds one repeatable card-to-card transaction. The getters read values from the info list by
 * matching each entry's label, and equals compares those looked-up values instead of the
 * constructor fields.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseRepeatTransActionC2CDomain(
    val color: Int?,
    val id: String?,
    val imageId: String?,
    val info: List<ResponseRepeatTransActionInfoC2CDomain>?,
    val pinned: Boolean?,
    val subTitle: String?,
    val title: String?,
) {
    /**
     * Returns null when info is null or when no entry has this
     * label. The other getters behave the same way.
     */
    fun getIconId(): String? {
        // If several entries share a label, firstOrNull returns the earliest one's value and
        // ignores the rest.
        return info?.firstOrNull { it.label == "iconId" }?.value
    }

    fun getSourceIndex(): String? {
        return info?.firstOrNull { it.label == "sourceIndex" }?.value
    }

    fun getDestinationIndex(): String? {
        return info?.firstOrNull { it.label == "destinationIndex" }?.value
    }

    fun getAmount(): String? {
        return info?.firstOrNull { it.label == "amount" }?.value
    }

    override fun equals(other: Any?): Boolean {
        if (other is ResponseRepeatTransActionC2CDomain)
            // Each of the four values is null when its label is absent, so two objects that both
            // lack a label match on it; super.equals must hold as well.
            return getIconId() == other.getIconId() &&
                    getSourceIndex() == other.getSourceIndex() &&
                    other.getDestinationIndex() == getDestinationIndex() &&
                    other.getAmount() == getAmount() &&
                    super.equals(other)
        else
            return super.equals(other)
    }
}
