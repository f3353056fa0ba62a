/*
 * Carries digital sign onboarding data between components as a Parcel: licence text, registration
 * amount and level, phone number, and a list of walk-through items. Scalar fields are written
 * first. Then comes the item count, and after it each walk-through item in turn, writing its own
 * fields inline. CREATOR reverses this exactly, reading the count and then creating that many
 * items with NavModelWalkThroughDigitalSign.CREATOR.
 */
package com.prisalin.navigation.model.digitalSign

import android.os.Parcel
import android.os.Parcelable

data class NavModelOnBoardingDigitalSign(val licence: String,
                                         val registrationAmount: Long,
                                         val registrationLevel: Int,
                                         val phoneNumber: String,
                                         val walkThrough: List<NavModelWalkThroughDigitalSign>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(licence)
        out.writeLong(registrationAmount)
        out.writeInt(registrationLevel)
        out.writeString(phoneNumber)
        // The count prefix is what tells the reader how many items follow; for example, two items
        // are written as 2 and then the fields of each item.
        out.writeInt(walkThrough.size)
        // Each item writes its own fields straight into this parcel, with no class name before
        // them, so the reader must use the item type's CREATOR.
        walkThrough.forEach {
            it.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelOnBoardingDigitalSign> = object : Parcelable.Creator<NavModelOnBoardingDigitalSign> {
            override fun createFromParcel(parcel: Parcel): NavModelOnBoardingDigitalSign {
                val licence = parcel.readString()
                val registrationAmount = parcel.readLong()
                val registrationLevel = parcel.readInt()
                val phoneNumber = parcel.readString()
                // The list is rebuilt by reading the count first and then one item per repeat; a
                // count of 0 gives an empty list.
                val walkThrough = mutableListOf<NavModelWalkThroughDigitalSign>().apply {
                    val size = parcel.readInt()
                    repeat(size) {
                        add(NavModelWalkThroughDigitalSign.CREATOR.createFromParcel(parcel))
                    }
                }
                return NavModelOnBoardingDigitalSign(licence, registrationAmount, registrationLevel, phoneNumber, walkThrough)
            }

            override fun newArray(size: Int): Array<NavModelOnBoardingDigitalSign?> {
                return arrayOfNulls(size)
            }
        }
    }
}
