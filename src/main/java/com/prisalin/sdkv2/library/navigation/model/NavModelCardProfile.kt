/*
 * A card profile value that can be written to and rebuilt from an Android Parcel. writeToParcel
 * writes every field in a fixed order, and the Parcel constructor reads them back in exactly that
 * order. Any field that is added, removed or moved must change on both sides together. Each
 * nullable integer list is encoded as a flag (0 for null, 1 otherwise), then its size, then its
 * elements. The registration mode comes last and uses its own parcel methods.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class NavModelCardProfile(
    val cardHolder: String? = null,
    val cardIndex: String?,
    val imageId: String? = null,
    val cardImageId: String? = null,
    val cardBankLogoImageId: String? = null,
    val imageIdPattern: String? = null,
    val colorRange: List<Int>? = emptyList(),
    val bankName: String? = null,
    val bankCode: String? = null,
    val bankColorRang: List<Int>? = null,
    val prefix: String? = null,
    val postfix: String? = null,
    val xferCertUrl: String? = null,
    val xferCert: String? = null,
    val profileCert: String? = null,
    val type: String,
    val expireDate: String? = null,
    val cardExternalRegistrationMode: NavModelRegistionMode = NavModelRegistionMode.UNKNOWN,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            // A flag of 0 means the list was null when written, so no size or elements follow. For
            // example, the list [5, 7] arrives as 1, 2, 5, 7. An empty list arrives as 1, 0 and
            // comes back empty rather than null.
            if (it == 0) null
            else {
                val array = arrayListOf<Int>()
                // The size read here decides how many of the following ints belong to this list.
                repeat(parcel.readInt()) {
                    array.add(parcel.readInt())
                }
                array
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            if (it == 0) null
            else {
                val array = arrayListOf<Int>()
                repeat(parcel.readInt()) {
                    array.add(parcel.readInt())
                }
                array
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        NavModelRegistionMode.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardHolder)
        parcel.writeString(cardIndex)
        parcel.writeString(imageId)
        parcel.writeString(cardImageId)
        parcel.writeString(cardBankLogoImageId)
        parcel.writeString(imageIdPattern)
        // A null list writes only the 0 flag, which matches the constructor reading nothing more
        // for it.
        if (colorRange == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(colorRange.size)
            colorRange.forEach {
                parcel.writeInt(it)
            }
        }
        parcel.writeString(bankName)
        parcel.writeString(bankCode)
        if (bankColorRang == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(bankColorRang.size)
            bankColorRang.forEach {
                parcel.writeInt(it)
            }
        }
        parcel.writeString(prefix)
        parcel.writeString(postfix)
        parcel.writeString(xferCertUrl)
        parcel.writeString(xferCert)
        parcel.writeString(profileCert)
        parcel.writeString(type)
        parcel.writeString(expireDate)
        // The constructor reads this last through the mode's CREATOR, so it must stay the final
        // write.
        cardExternalRegistrationMode.writeToParcel(parcel, flags)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework looks up this companion by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<NavModelCardProfile> {
        override fun createFromParcel(parcel: Parcel): NavModelCardProfile {
            return NavModelCardProfile(parcel)
        }

        override fun newArray(size: Int): Array<NavModelCardProfile?> {
            return arrayOfNulls(size)
        }
    }
}
