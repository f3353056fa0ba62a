/*
 * Card profile value; colorRange defaults to empty, pinned to false, and only message is mutable
 * after construction.
 */
package com.prisalin.mini_domain.model.cardManagement

data class CardProfileModel(
    val cardNumber: String,
    val cardHolder: String,
    val bankName: String,
    val imageIdPattern: String?,
    val imageId: String?,
    val colorRange: List<Int> = listOf(),
    val type: Int,
    val expireDate: String?,
    var message: String? = null,
    val pinned: Boolean = false,
    val originalImageId: String? = null
)
