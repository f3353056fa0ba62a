/*
 * Parcels a titled entry holding a credit id, a provider code, a color and a WalletStatus. The
 * fields are written in declaration order, and the Creator reads them back in that same order.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelInstallmentList(
    val title: String,
    val navCreditId: String,
    val navFunProviderCode: Int,
    val color: Int,
    val status: WalletStatus
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(navCreditId)
        parcel.writeInt(navFunProviderCode)
        parcel.writeInt(color)
        // The status is stored by its constant name rather than its ordinal, so reordering the
        // WalletStatus constants does not change what is read back.
        parcel.writeString(status.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NavModelInstallmentList> {
        override fun createFromParcel(parcel: Parcel): NavModelInstallmentList {
            return NavModelInstallmentList(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                WalletStatus.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<NavModelInstallmentList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where the Android parcel machinery looks for
         * it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelInstallmentList> = Creator()
    }
}
