/*
 * Card data with a required panNumber and targetSide flag; the other five strings are nullable.
 */
package com.prisalin.app.android.domain.model

data class CardAddViewDomain(
    val panNumber: String,
    val prefix: String?,
    val postfix: String?,
    val expireDate: String?,
    val alias: String?,
    val cardOwner: String?,
    val targetSide: Boolean
)
