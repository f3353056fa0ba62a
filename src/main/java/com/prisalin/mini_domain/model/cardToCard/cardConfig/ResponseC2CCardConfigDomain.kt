/*
 * Carries one non-null externalRegisterDescription string and, as a plain class, has no value
 * equality.
 */
package com.prisalin.mini_domain.model.cardToCard.cardConfig

class ResponseC2CCardConfigDomain (
    val externalRegisterDescription : String
)
