/*
 * Packs a phone number, a token, a referral code and an autofill flag into a Parcel. CREATOR must
 * read the fields in the same order that writeToParcel writes them.
 */
package com.prisalin.navigation.model.login

import android.os.Parcel
import android.os.Parcelable

data class NavModelConfirmCode(val phoneNumber: String, val userIdToken: String, val referralCode: String, val autofill: Boolean) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelConfirmCode> {
            override fun createFromParcel(p: Parcel) = NavModelConfirmCode(
                    p.readString()!!,
                    p.readString()!!,
                    p.readString()!!,
                    p.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<NavModelConfirmCode>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phoneNumber)
        dest.writeString(userIdToken)
        dest.writeString(referralCode)
        // The Boolean is stored as an Int, 1 for true and 0 for false. The reader treats any
        // nonzero value as true.
        dest.writeInt(if (autofill) 1 else 0)
    }
}
