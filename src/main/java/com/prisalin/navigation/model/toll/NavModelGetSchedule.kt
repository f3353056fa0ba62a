/*
 * Carries a plate number and an optional scheduler id through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel handle the two strings in the same order, because the parcel is read
 * back by position.
 */
package com.prisalin.navigation.model.toll

import android.os.Parcel
import android.os.Parcelable

data class NavModelGetSchedule(
    val plateNo: String,
    val schedulerId: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.plateNo)
        out.writeString(this.schedulerId)
    }

    companion object CREATOR : Parcelable.Creator<NavModelGetSchedule> {
        override fun createFromParcel(parcel: Parcel): NavModelGetSchedule {
            // A null plateNo in the parcel fails the !! check, while schedulerId may come back
            // null.
            return NavModelGetSchedule(
                parcel.readString()!!, parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NavModelGetSchedule?> {
            return arrayOfNulls(size)
        }
    }


}
