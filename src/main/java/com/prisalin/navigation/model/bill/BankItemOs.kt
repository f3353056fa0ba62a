/*
 * Describes a bank entry and moves it through an Android Parcel, writing the fields in declaration
 * order and reading them back in the same order. The registration mode is nested by delegating to
 * its own writeToParcel and CREATOR, so its data comes last in the stream.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class BankItemOs(
    val uid: String,
    val code: String? = null,
    val imageId: String? = null,
    val name: String,
    val xferCert: String,
    val providerImages: List<String>? = null,
    val profileCert: String,
    val cardPrefixes: List<String> = emptyList(),
    val cardExternalRegistrationMode: NavModelRegistionMode
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(code)
        parcel.writeString(imageId)
        parcel.writeString(name)
        parcel.writeString(xferCert)
        parcel.writeStringList(providerImages)
        parcel.writeString(profileCert)
        parcel.writeStringList(cardPrefixes)
        cardExternalRegistrationMode.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BankItemOs> {
        override fun createFromParcel(parcel: Parcel): BankItemOs {
            // Required fields use !!, so a parcel holding null in any of them throws a
            // NullPointerException here. providerImages may come back null, but cardPrefixes is
            // non-null and so is always written as a list.
            return BankItemOs(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList(),
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                NavModelRegistionMode.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<BankItemOs?> {
            return arrayOfNulls(size)
        }
    }
}
