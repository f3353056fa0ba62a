/*
 * Holds the details of a top-up as read-only nullable fields, each null by default, so a partly
 * filled record can be built with named arguments. It can hold both an internet package and a
 * charge package.
 */
package com.prisalin.app.android.domain.model.internet.pakage.confirm

import com.prisalin.app.android.domain.model.internet.pakage.list.InternetPackageDomain
import com.prisalin.app.android.domain.model.topUp.ChargePackageDomain

/**
 * As a data class, equals and copy() cover all seventeen properties. The nested package objects
 * are compared with their own equals, and copy() keeps the same instances.
 */
data class TopUpInfoDomain(

        val imageId: String? = null,

        val ownerSide: Int? = null,

        val chargeType: String? = null,

        val internetPackage: InternetPackageDomain? = null,

        val description: String? = null,

        val trackingCode: String? = null,

        val creationDate: Long? = null,

        val type: Int? = null,

        val targetedCellNumber: String? = null,

        val topUpDescription: String? = null,

        val productCode: String? = null,

        val feeCharge: Int? = null,

        val name: String? = null,

        val operatorId: Int? = null,

        val chargePackage: ChargePackageDomain? = null,

        val expirationDate: Long? = null,

        val status: Int? = null

)
