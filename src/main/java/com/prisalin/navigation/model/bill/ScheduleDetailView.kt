/*
 * Holds one schedule's display fields as a Parcelable value, with @Parcelize generating the parcel
 * code. Equality and hashing are written by hand so that the color array is compared by its
 * contents rather than by reference, while every other property is compared as a data class would
 * compare it.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScheduleDetailView(
    val uid: String,
    val nextRun: String,
    val periodType: String,
    val firstRun: String,
    val targetDomainValue: Int,
    val amount: String,
    val chargeType: String,
    val chargeTypeTitle: String,
    val imageId: String,
    val color: IntArray,
    val title: String,
    val cellNumber: String,
    val cellNumberTitle: String
) : Parcelable {
    /**
     * Compares every property in declaration order and stops at the first mismatch; the javaClass
     * check rejects null and other types before the cast.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ScheduleDetailView

        if (uid != other.uid) return false
        if (nextRun != other.nextRun) return false
        if (periodType != other.periodType) return false
        if (firstRun != other.firstRun) return false
        if (targetDomainValue != other.targetDomainValue) return false
        if (amount != other.amount) return false
        if (chargeType != other.chargeType) return false
        if (chargeTypeTitle != other.chargeTypeTitle) return false
        if (imageId != other.imageId) return false
        // IntArray equality is by reference by default, so two views whose colors are both [1, 2]
        // would otherwise be unequal.
        if (!color.contentEquals(other.color)) return false
        if (title != other.title) return false
        if (cellNumber != other.cellNumber) return false
        if (cellNumberTitle != other.cellNumberTitle) return false

        return true
    }

    /**
     * Folds each property into a running result with the 31 multiplier, in the same order as
     * equals, so equal objects hash equally; color uses contentHashCode to stay consistent with
     * contentEquals.
     */
    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + nextRun.hashCode()
        result = 31 * result + periodType.hashCode()
        result = 31 * result + firstRun.hashCode()
        result = 31 * result + targetDomainValue
        result = 31 * result + amount.hashCode()
        result = 31 * result + chargeType.hashCode()
        result = 31 * result + chargeTypeTitle.hashCode()
        result = 31 * result + imageId.hashCode()
        result = 31 * result + color.contentHashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + cellNumber.hashCode()
        result = 31 * result + cellNumberTitle.hashCode()
        return result
    }
}
