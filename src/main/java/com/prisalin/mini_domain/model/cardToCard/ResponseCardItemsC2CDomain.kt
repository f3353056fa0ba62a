/*
 * Holds one card's data for card-to-card use and is Serializable, so it can be passed whole. Most
 * fields are nullable with defaults, and pan, activeBank, bankBadgeMessage and expired can change
 * after construction.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseCardItemsC2CDomain(
    val isAddNewCard: Boolean? = false,
    val pinned: Boolean? = false,
    val imageIdPattern: String? = null,
    val imageId: String? = null,
    val ownerName: String? = null,
    val colorRange: List<Int>? = null,
    val prefix: String? = null,
    val alias: String? = null,
    val expireDate: String? = null,
    val bankName: String? = null,
    val postfix: String? = null,
    val cardIndex: String? = null,
    val requestDate: Long? = null,
    val pinnedValue: Long? = null,

    var pan: String? = null,

    val isLoading: Boolean? = false,
    val active: Boolean? = true,
    val cardTypes: List<Int>? = emptyList(),
    val cardZone: List<RegisterCardType> = emptyList(),
    val cardExternalRegistrationMode: RegistionMode = RegistionMode.UNKNOWN,
    var activeBank: Boolean? = true,
    var bankBadgeMessage: String? = null,
    var expired: Boolean? = null
) : java.io.Serializable {
    /**
     * Compares only pinned, prefix and postfix, unlike the data-class equals, which checks every
     * constructor field; two items that differ only in alias count as equal here.
     */
    fun equalsContent(other: Any?): Boolean {
        // A null or any other type gives false.
        if (other !is ResponseCardItemsC2CDomain) return false
        return (other.pinned == this.pinned)
                && (other.postfix == this.postfix)
                && (other.prefix == this.prefix)
    }
}
