/*
 * Card profile request: a nullable value typed by PanTypeEnum, with certFile defaulting to null.
 */
package com.prisalin.mini_domain.model.cardToCard

import com.prisalin.mini_domain.usecase.cardToCard.PanDtoDomain.PanTypeEnum

data class RequestBodyCardProfileDomainC2C(
    val certFile: String? = null,
    val value: String?,
    val type: PanTypeEnum
)
