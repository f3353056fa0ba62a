/*
 * Carries fourteen user and voucher values as a Parcelable, using the same scheme as the preview
 * model: writeToParcel fixes the field order and createFromParcel must read in that order. Being a
 * plain class, its equality is by reference.
 */
package com.prisalin.navigation.model.namakAbroud.telecabin

import android.os.Parcel
import android.os.Parcelable

class NavModelTelecabinBottomSheetUserInfo(
    val uid: String?,
    val businessId: String,
    val voucherId: String,
    val businessName: String,
    val voucherName: String,
    val totalAmount: Int,
    val personCount: Int,
    val colors: List<Int>,
    val imageId: String,
    val icon: String,
    val tacUrl: String?,
    val tacTitle: String,
    val payDescription: String,
    val details: List<String>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * uid and tacUrl may be null; every other string is asserted non-null on read, so writing null
     * there fails only when the parcel is read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uid)
        out.writeString(businessId)
        out.writeString(voucherId)
        out.writeString(businessName)
        out.writeString(voucherName)
        out.writeInt(totalAmount)
        out.writeInt(personCount)
        // Written as a count followed by that many ints, for example 2, 5, 9 for colors [5, 9].
        out.writeInt(colors.size)
        colors.forEach { out.writeInt(it) }
        out.writeString(imageId)
        out.writeString(icon)
        out.writeString(tacUrl)
        out.writeString(tacTitle)
        out.writeString(payDescription)
        // Paired with createStringArrayList on the read side.
        out.writeStringList(details)
    }

    companion object CREATOR :
        Parcelable.Creator<NavModelTelecabinBottomSheetUserInfo> {
        override fun createFromParcel(parcel: Parcel): NavModelTelecabinBottomSheetUserInfo {
            // Arguments follow the write order exactly; uid and tacUrl are read without !! to keep
            // their nulls.
            return NavModelTelecabinBottomSheetUserInfo(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                ArrayList<Int>().apply {
                    // The range bound reads the count before the loop starts, so the loop body
                    // reads only the elements.
                    for (i in 0 until parcel.readInt()) {
                        add(parcel.readInt())
                    }
                },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        }

        /**
         * Gives an array of nulls that the platform fills as it unparcels elements.
         */
        override fun newArray(size: Int): Array<NavModelTelecabinBottomSheetUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
