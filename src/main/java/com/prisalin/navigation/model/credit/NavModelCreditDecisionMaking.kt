/*
 * Carries a credit id, an optional provider code, the tac fields and flag, and a destination int
 * through an Android Parcel. writeToParcel writes them in a fixed order, and the Parcel
 * constructor reads them back in that same order.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditDecisionMaking(
    val creditId: String,
    val fundProviderCode: Int? = null,
    val tacTitle: String? = null,
    val tacUrl: String? = null,
    val shouldAcceptTac: Boolean? = null,
    val destination: Int
) : Parcelable {
    /**
     * Reads must mirror writeToParcel exactly, and creditId uses !!, so a null string in that slot
     * throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(creditId)
        // A null value writes only a 0 marker, while code 7 writes 1 then 7; the constructor reads
        // the second int only after a nonzero marker.
        if (fundProviderCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(fundProviderCode)
        }
        parcel.writeString(tacTitle)
        parcel.writeString(tacUrl)
        // The flag uses the same marker scheme, and after the marker true is stored as 1 and false
        // as 0.
        if (shouldAcceptTac == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (shouldAcceptTac) 1 else 0)
        }
        parcel.writeInt(destination)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelCreditDecisionMaking> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditDecisionMaking {
            return NavModelCreditDecisionMaking(parcel)
        }

        override fun newArray(size: Int): Array<NavModelCreditDecisionMaking?> {
            return arrayOfNulls(size)
        }
    }
}
