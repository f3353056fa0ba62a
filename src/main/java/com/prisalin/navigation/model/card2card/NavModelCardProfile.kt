/*
 * Rebuilds a card profile on the far side of a Parcel. writeToParcel writes every field in
 * declaration order. The Parcel constructor, reached through CREATOR.createFromParcel, must read
 * the fields back in exactly that order, because a Parcel carries no field names. The nullable
 * card number and both integer lists are preceded by a 0 or 1 presence flag, and the lists also by
 * their length, so both sides must agree on these markers.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable
import com.prisalin.navigation.model.bill.NavModelRegistionMode

data class NavModelCardProfile(
    val cardNumberC2C: CardNumberC2C?,
    val cardHolder: String? = null,
    val cardIndex: String?,
    val imageId: String? = null,
    val cardImageId: String? = null,
    val cardBankLogoImageId: String? = null,
    val imageIdPattern: String? = null,
    val colorRange: List<Int>? = listOf(),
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
    val cardExternalRegistrationMode: NavModelRegistionMode = NavModelRegistionMode.UNKNOWN
) : Parcelable {
    /**
     * Each read here mirrors one write in writeToParcel. Reordering or dropping a step on either
     * side shifts every later read onto the wrong value.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            CardNumberC2C.CREATOR.createFromParcel(parcel)
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else {
            // A list is laid out as flag, size, then each element, so listOf(3, 5) arrives as 1,
            // 2, 3, 5. A size of zero or below adds nothing and yields an empty list, not null.
            ArrayList<Int>().apply {
                val size = parcel.readInt()
                if (size > 0) {
                    repeat(size) {
                        add(parcel.readInt())
                    }
                }
            }.toList()
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else {
            ArrayList<Int>().apply {
                val size = parcel.readInt()
                if (size > 0) {
                    repeat(size) {
                        add(parcel.readInt())
                    }
                }
            }.toList()
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        NavModelRegistionMode.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // let is called without a safe call, so the block also runs for null and writes the 0
        // marker that the constructor checks for.
        cardNumberC2C.let { item ->
            if (item == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                item.writeToParcel(parcel, flags)
            }
        }

        parcel.writeString(cardHolder)
        parcel.writeString(cardIndex)
        parcel.writeString(imageId)
        parcel.writeString(cardImageId)
        parcel.writeString(cardBankLogoImageId)
        parcel.writeString(imageIdPattern)
        // The default empty colorRange is written as 1, 0 and read back as an empty list. Only an
        // explicit null is written as the single 0.
        colorRange.let { item ->
            if (item == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(item.size)
                item.forEach {
                    parcel.writeInt(it)
                }
            }
        }
        parcel.writeString(bankName)
        parcel.writeString(bankCode)
        bankColorRang.let { item ->
            if (item == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(item.size)
                item.forEach {
                    parcel.writeInt(it)
                }
            }
        }
        parcel.writeString(prefix)
        parcel.writeString(postfix)
        parcel.writeString(xferCertUrl)
        parcel.writeString(xferCert)
        parcel.writeString(profileCert)
        parcel.writeString(type)
        parcel.writeString(expireDate)
        // Written last, after expireDate, to match the final constructor argument. The mode writes
        // its own fields.
        cardExternalRegistrationMode.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelCardProfile> {
        override fun createFromParcel(parcel: Parcel): NavModelCardProfile {
            return NavModelCardProfile(parcel)
        }

        override fun newArray(size: Int): Array<NavModelCardProfile?> {
            return arrayOfNulls(size)
        }
    }

}
