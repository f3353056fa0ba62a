/*
 * Describes one transaction activity; only uid, amount, creationDate and status are required, and
 * the rest default to null or zero.
 */
package com.prisalin.app.android.domain.model.transaction

data class ActivitiesItemDomain(
    val uid: String,
    val amount: Int,
    val imageId: String? = null,
    val feeCharge: Int = 0,
    val ownerSide: Int? = null,
    val name: String? = null,
    val description: String? = null,
    val trackingCode: String? = null,
    val detailURL: String? = null,
    val type: Int? = null,
    val creationDate: Long,
    val status: Int

) : UniqueId {
    /**
     * Hashes the uid string, so two different uids can yield the same id.
     */
    override fun id(): Long {
        return uid.hashCode().toLong()
    }
}
