/*
 * Parcels a result URL, a plan id and an optional group id, and reads them back in the same order
 * so the two sides stay aligned.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditPreRegistration(
        val resultUrl: String,
        val planId: String,
        val groupId: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resultUrl)
        parcel.writeString(planId)
        parcel.writeString(groupId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelCreditPreRegistration> {
            override fun createFromParcel(parcel: Parcel): NavModelCreditPreRegistration {
                return NavModelCreditPreRegistration(parcel)
            }

            override fun newArray(size: Int): Array<NavModelCreditPreRegistration?> {
                return arrayOfNulls(size)
            }
        }
    }
}
