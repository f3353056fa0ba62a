/*
 * Carries a bank entry's identifiers, certificates, image references, card prefixes and
 * registration mode through an Android Parcel. writeToParcel writes the fields in a fixed order,
 * and CREATOR.createFromParcel reads them back in that same order. The registration mode goes last
 * and writes and reads its own share of the same parcel.
 */
package com.prisalin.sdkv2.library.navigation.model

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
    val cardPrefixes: List<String> = listOf(),
    val cardExternalRegistrationMode: NavModelRegistionMode,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<BankItemOs> {
        override fun createFromParcel(parcel: Parcel): BankItemOs {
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
}
