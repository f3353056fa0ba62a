/*
 * Bundles one card's details so they can travel between Android components through a Parcel.
 * writeToParcel and the Parcel constructor handle the fields in the same fixed order. Booleans are
 * stored as 0 or 1 ints, and colorRange is stored as a count followed by its ints.
 */
package com.prisalin.navigation.model.cardManagement

import android.os.Parcel
import android.os.Parcelable

class NavModelCardActions(
    val isItSource: Boolean,
    val bankName: String,
    val alias: String? = null,
    val imageId: String,
    val pan: String,
    val pin: Boolean,
    val index: String,
    val colorRange: List<Int>,
    val expireDate: String?,
    val imageIdPattern: String?,
    val prefix: String,
    val postfix: String,
) : Parcelable {
    /**
     * Reads in writeToParcel's order. The !! on bankName, imageId, pan, index, prefix and postfix
     * throws if a null string was read, so only alias, expireDate and imageIdPattern may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        ArrayList<Int>().also { list ->
            val size = parcel.readInt()
            repeat(size){
                list.add(parcel.readInt())
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,

        ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isItSource == true) 1 else 0)
        parcel.writeString(bankName)
        parcel.writeString(alias)
        parcel.writeString(imageId)
        parcel.writeString(pan)
        parcel.writeInt(if (pin == true) 1 else 0)
        parcel.writeString(index)
        // An empty colorRange writes only a 0 count, which the reader turns back into an empty
        // list.
        parcel.writeInt(colorRange.count())
        colorRange.forEach {
            parcel.writeInt(it)
        }
        parcel.writeString(expireDate)
        parcel.writeString(imageIdPattern)
        parcel.writeString(prefix)
        parcel.writeString(postfix)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelCardActions> {
        override fun createFromParcel(parcel: Parcel): NavModelCardActions {
            return NavModelCardActions(parcel)
        }

        override fun newArray(size: Int): Array<NavModelCardActions?> {
            return arrayOfNulls(size)
        }
    }
}
