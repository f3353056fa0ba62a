/*
 * Pairs a national code with a birth-date object in one Parcelable. The date is parceled inline
 * through its own writeToParcel and CREATOR instead of writeParcelable, so no class name or null
 * marker goes into the parcel.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelPreRegisterLightInfo(
    val nationalCode: String,
    val birthDate: NavModelCreditPreRegistrationFormDataDate
) : Parcelable {
    /**
     * Reading follows the write order: first the string, then the date's fields, which the date's
     * CREATOR takes from the same parcel position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        NavModelCreditPreRegistrationFormDataDate.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nationalCode)
        // birthDate is non-null, so the reader always expects date data right after the string.
        birthDate.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelPreRegisterLightInfo> {
        override fun createFromParcel(parcel: Parcel): NavModelPreRegisterLightInfo {
            return NavModelPreRegisterLightInfo(parcel)
        }

        override fun newArray(size: Int): Array<NavModelPreRegisterLightInfo?> {
            return arrayOfNulls(size)
        }
    }
}
