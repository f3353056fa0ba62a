/*
 * Parcels a date as three ints for year, month and day, each defaulting to 0 when not given.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditPreRegistrationFormDataDate(
        val year: Int = 0,
        val month: Int = 0,
        val day: Int = 0) : Parcelable {
    /**
     * The ints are read as year, month, day, the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(year)
        parcel.writeInt(month)
        parcel.writeInt(day)
    }

    /**
     * The companion named CREATOR is itself the Parcelable.Creator, and Kotlin exposes it as the
     * static CREATOR field the platform looks up.
     */
    companion object CREATOR : Parcelable.Creator<NavModelCreditPreRegistrationFormDataDate> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditPreRegistrationFormDataDate {
            return NavModelCreditPreRegistrationFormDataDate(parcel)
        }

        override fun newArray(size: Int): Array<NavModelCreditPreRegistrationFormDataDate?> {
            return arrayOfNulls(size)
        }
    }
}
