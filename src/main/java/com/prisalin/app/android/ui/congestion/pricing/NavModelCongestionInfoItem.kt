/*
 * Holds one congestion charge: a date as a Long, an amount as an Int, and a mutable selection
 * flag. Equality, hashing and the parcel format all cover these three fields in the same order.
 */
package com.prisalin.app.android.ui.congestion.pricing

import android.os.Parcel
import android.os.Parcelable

class NavModelCongestionInfoItem(
    val date: Long = 0,
    val amount: Int = 0,
    var isSelected: Boolean = true
) : Parcelable {

    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + amount
        // Because isSelected is mutable and part of the hash, toggling it changes the hash; for
        // example, date 0, amount 5 and selected gives (0*31+5)*31+1 = 156.
        result = 31 * result + if (isSelected) 1 else 0
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavModelCongestionInfoItem) return false
        if (date != other.date) return false
        if (amount != other.amount) return false
        if (isSelected != other.isSelected) return false
        return true
    }

    override fun toString(): String {
        return StringBuilder()
            .append("NavModelCongestionInfoItem(")
            .append("date=$date, ")
            .append("amount=$amount, ")
            .append("isSelected=$isSelected)")
            .toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(date)
        parcel.writeInt(amount)
        // The flag is written as 1 or 0; createFromParcel reads it back in the same position and
        // treats any non-zero value as true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelCongestionInfoItem> {
        override fun createFromParcel(parcel: Parcel): NavModelCongestionInfoItem {
            return NavModelCongestionInfoItem(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<NavModelCongestionInfoItem?> {
            return arrayOfNulls(size)
        }
    }
}
