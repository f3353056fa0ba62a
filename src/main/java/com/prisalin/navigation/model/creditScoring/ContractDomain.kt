/*
 * Holds one credit contract's display and debt fields and lets it move between Android components
 * as a Parcelable. writeToParcel writes the nine fields in constructor order, and
 * CREATOR.createFromParcel reads them back in that same order, so the two must always be changed
 * together.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class ContractDomain(
    val creditorImage: String,
    val creditorName: String,
    val end: String,
    val instalments: String?,
    val outstandingDebt: String?,
    val outstandingNumOfInstallments: Int,
    val start: String,
    val totalDebt: Long,
    val totalNumOfInstallments: Int
) : Parcelable {

    /**
     * Wraps the non-null text fields in single quotes, while nullable ones print bare, so a
     * missing value shows as null.
     */
    override fun toString(): String {
        return "ContractDomain(creditorImage='$creditorImage', creditorName='$creditorName', end='$end', " +
            "instalments=$instalments, outstandingDebt=$outstandingDebt, " +
            "outstandingNumOfInstallments=$outstandingNumOfInstallments, start='$start', " +
            "totalDebt=$totalDebt, totalNumOfInstallments=$totalNumOfInstallments)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(creditorImage)
        parcel.writeString(creditorName)
        parcel.writeString(end)
        // Only instalments and outstandingDebt may be null; they are read back without !!, whereas
        // a null in the other string fields would throw on read.
        parcel.writeString(instalments)
        parcel.writeString(outstandingDebt)
        parcel.writeInt(outstandingNumOfInstallments)
        parcel.writeString(start)
        parcel.writeLong(totalDebt)
        parcel.writeInt(totalNumOfInstallments)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContractDomain> {
        override fun createFromParcel(parcel: Parcel): ContractDomain {
            return ContractDomain(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ContractDomain?> {
            return arrayOfNulls(size)
        }
    }
}
