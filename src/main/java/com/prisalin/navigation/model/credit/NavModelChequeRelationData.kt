/*
 * Carries an IBAN, cheque id, expiry value and amount through a Parcel. writeToParcel writes the
 * four fields in declaration order, and CREATOR reads them back in that same order. Any reordering
 * or new field must therefore change both sides together.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelChequeRelationData(
    val iban: String,
    val chequeId: String,
    val chequeExpireDate: Long,
    val chequeAmount: Long
) : Parcelable {

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(iban)
        out.writeString(chequeId)
        out.writeLong(chequeExpireDate)
        out.writeLong(chequeAmount)
    }

    /**
     * Returning 0 declares that the flattened data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelChequeRelationData> {
        override fun createFromParcel(parcel: Parcel): NavModelChequeRelationData {
            return NavModelChequeRelationData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<NavModelChequeRelationData?> {
            return arrayOfNulls(size)
        }
    }
}
