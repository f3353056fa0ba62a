package com.prisalin.navigation.model.socialPayment

import android.os.Parcel
import android.os.Parcelable

/** The user shown on the social payment screens: name, phone number and picture id, as settings hands them on. */
data class NavModelSocialPaymentUserInfo(
    val name: String?,
    val phoneNumber: String?,
    val imageId: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(phoneNumber)
        parcel.writeString(imageId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NavModelSocialPaymentUserInfo> {
        override fun createFromParcel(parcel: Parcel) =
            NavModelSocialPaymentUserInfo(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<NavModelSocialPaymentUserInfo?> = arrayOfNulls(size)
    }
}
