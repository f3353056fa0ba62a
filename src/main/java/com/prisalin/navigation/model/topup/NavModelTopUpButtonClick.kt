/*
 * Carries a top-up button click, with optional charge type, amount, operator, cell number and
 * TopUpConfirmParams, plus a uuid, as a Parcelable. Each nullable Int and the nested params are
 * written as a presence flag, followed by the value only when the flag is 1. createFromParcel
 * reads the fields back in the same order.
 */
package com.prisalin.navigation.model.topup

import android.os.Parcel
import android.os.Parcelable

import com.prisalin.navigation.model.bill.TopUpConfirmParams

import java.util.UUID

data class NavModelTopUpButtonClick(
    var chargeType: Int?,
    var amount: Int?,
    var operatorId: Int?,
    var targetedCellNumber: String?,
    var cellNumberType: Int,
    var uuid: String = UUID.randomUUID().toString(),
    var deepLinkParams: TopUpConfirmParams? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable value is preceded by a presence flag
        if (chargeType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The !! is needed because a mutable var cannot be smart-cast after the null check.
            // With chargeType 5 the parcel gets 1 then 5, and with null it gets only 0.
            parcel.writeInt(chargeType!!)
        }
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(amount!!)
        }
        if (operatorId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(operatorId!!)
        }
        // No flag is needed here because writeString accepts null and readString returns it.
        parcel.writeString(targetedCellNumber)
        parcel.writeInt(cellNumberType)
        parcel.writeString(uuid)
        if (deepLinkParams == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            deepLinkParams!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelTopUpButtonClick> {
        override fun createFromParcel(parcel: Parcel): NavModelTopUpButtonClick {
            // The arguments are evaluated in order, so each flag read is followed by its value
            // read before the next field starts. Reading in any other order would shift every
            // later field.
            return NavModelTopUpButtonClick(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // The nested params take their fields from the current position, right after
                    // their flag.
                    TopUpConfirmParams.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<NavModelTopUpButtonClick?> {
            return arrayOfNulls(size)
        }
    }
}
