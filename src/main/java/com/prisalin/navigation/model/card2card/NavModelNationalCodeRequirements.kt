/*
 * Carries two required strings, an optional C2CPaymentRequirements and an optional amount through
 * a Parcel, in one fixed order shared by the Parcel constructor and writeToParcel.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

data class NavModelNationalCodeRequirements(val cert: String,
                                            val nationalDescription: String,
                                            val c2CPaymentRequirements: C2CPaymentRequirements? = null,
                                            val amount: Long? = null) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else C2CPaymentRequirements.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() != 0) parcel.readLong() else null) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cert)
        parcel.writeString(nationalDescription)
        if (c2CPaymentRequirements == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Because c2CPaymentRequirements is a val, the null check above smart-casts it for
            // this call.
            c2CPaymentRequirements.writeToParcel(parcel, flags)
        }
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(amount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelNationalCodeRequirements> {
        override fun createFromParcel(parcel: Parcel): NavModelNationalCodeRequirements {
            return NavModelNationalCodeRequirements(parcel)
        }

        override fun newArray(size: Int): Array<NavModelNationalCodeRequirements?> {
            return arrayOfNulls(size)
        }
    }

}
