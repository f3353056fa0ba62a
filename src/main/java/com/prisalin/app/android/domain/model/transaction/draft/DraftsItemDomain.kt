/*
 * Mutable domain model for one draft transaction; amount and both date fields are required,
 * feeCharge defaults to 0, and the rest default to null.
 */
package com.prisalin.app.android.domain.model.transaction.draft

data class DraftsItemDomain(

    var amount: Int,

    var imageId: String? = null,

    var ownerSide: Int? = null,

    var feeCharge: Int = 0,

    var name: String? = null,

    var description: String? = null,

    var trackingCode: String? = null,

    var detailURL: String? = null,

    var type: Int? = null,

    var creationDate: Long,

    var expireDate: Long
)
