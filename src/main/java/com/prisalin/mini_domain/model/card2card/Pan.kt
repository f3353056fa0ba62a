package com.prisalin.mini_domain.model.card2card

/** A card in a verification request: its number or index as value, its PanType's number as type. */
data class Pan(
    val value: String,
    val type: Int,
    val prefix: String?,
    val postfix: String?
)
