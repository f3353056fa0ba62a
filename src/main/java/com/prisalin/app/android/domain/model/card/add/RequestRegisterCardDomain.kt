/*
 * Card registration request in which every field is nullable and defaults to null, so callers can
 * set only some of them.
 */
package com.prisalin.app.android.domain.model.card.add

data class RequestRegisterCardDomain(
    val cardOwner: String? = null,
    val targetSide: Boolean? = null,
    val alias: String? = null,
    val pan: String? = null,
    val expireDate: String? = null,
    var postfix: String? = null,
    var prefix: String? = null
)
