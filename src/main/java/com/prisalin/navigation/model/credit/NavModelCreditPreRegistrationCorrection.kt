/*
 * Parcels a correction: an optional list of field error messages, the pre-register info and a
 * credit id. The nested types write themselves inline into the same Parcel and are read back
 * through their own CREATORs, so their layouts must stay in step with this one.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditPreRegistrationCorrection(
        val fieldErrors: List<NavModelCreditProfileMessage>?,
        val preRegisterInfo: NavModelPreRegisterLightInfo,
        val creditId: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
            // a leading 0 marks a null list, otherwise the size and the items follow
            if (parcel.readInt() == 0) {
                null
            } else {
                // For example, two messages are written as the ints 1 and 2 followed by two
                // message blocks, so this reads 2 and then loops twice.
                val size = parcel.readInt()
                val list = ArrayList<NavModelCreditProfileMessage>(size)
                for (i in 0 until size) {
                    list.add(NavModelCreditProfileMessage.CREATOR.createFromParcel(parcel))
                }
                list
            },
            NavModelPreRegisterLightInfo.CREATOR.createFromParcel(parcel),
            parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the property into a local lets the null check smart-cast it for the loop below.
        val fieldErrors = this.fieldErrors
        if (fieldErrors == null) {
            parcel.writeInt(0)
        } else {
            // The 1 marker keeps an empty list apart from null: an empty list writes 1 then 0 and
            // reads back as an empty list, not null.
            parcel.writeInt(1)
            parcel.writeInt(fieldErrors.size)
            for (message in fieldErrors) {
                message.writeToParcel(parcel, flags)
            }
        }
        // preRegisterInfo has no null marker, so it must be non-null, and the constructor reads it
        // right after the list.
        preRegisterInfo.writeToParcel(parcel, flags)
        parcel.writeString(creditId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelCreditPreRegistrationCorrection> {
            override fun createFromParcel(parcel: Parcel): NavModelCreditPreRegistrationCorrection {
                return NavModelCreditPreRegistrationCorrection(parcel)
            }

            override fun newArray(size: Int): Array<NavModelCreditPreRegistrationCorrection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
