/*
 * Converts a card item into a profile, carrying over only a few fields.
 */
@file:JvmName("ResponseCardItemsC2CDomainKt")

package com.prisalin.mini_domain.model.cardToCard

fun ResponseCardItemsC2CDomain.toResponseCardProfileDomainC2C(): ResponseCardProfileC2CDomain {
    // If ownerName and alias are both null, bankName is used; if that is null too, the name is
    // empty.
    val name = ownerName ?: alias ?: bankName ?: ""
    val bank = bankName.orEmpty()
    return ResponseCardProfileC2CDomain(
        name,
        bank,
        imageIdPattern,
        imageId,
        colorRange
    )
}
