/*
 * Combines a TopUpInfoOs with a name, a color array, a number, an image id and optional amount,
 * SIM type, operator and charge type, and writes them all to one Parcel. The info's parcel data
 * comes first, so the nested object sets the starting layout. Equality and hashing use only info,
 * name, color contents and number.
 */
package com.prisalin.navigation.model.topup

import android.os.Parcel
import android.os.Parcelable

data class TopupBottomSheetParams(
    var info: TopUpInfoOs,
    val name: String,
    val color: IntArray,
    val number: String,
    val imageId: String,
    val amount: Int? = null,
    val simType: Int? = -1,
    val operatorType: String,
    val chargeType: String? = "2"
) : Parcelable {
    /**
     * The constructor reads info first because writeToParcel writes it first. The !! reads match
     * properties that are written from non-null Strings and arrays.
     */
    constructor(parcel: Parcel) : this(
        TopUpInfoOs.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.createIntArray()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        info.writeToParcel(parcel, flags)
        parcel.writeString(name)
        parcel.writeIntArray(color)
        parcel.writeString(number)
        parcel.writeString(imageId)
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(amount)
        }
        // simType defaults to -1 but may be null. Null writes flag 0, while -1 writes flag 1 then
        // -1, so the two values stay distinct after a round trip.
        if (simType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(simType)
        }
        parcel.writeString(operatorType)
        // chargeType is nullable. writeString and readString carry a null through as null.
        parcel.writeString(chargeType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only info, name, color and number are compared. Two params that differ only in amount,
     * simType, imageId, operatorType or chargeType are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TopupBottomSheetParams

        if (info != other.info) return false
        if (name != other.name) return false
        // Array equality by reference would fail for arrays with the same elements, so
        // contentEquals compares them element by element.
        if (!color.contentEquals(other.color)) return false
        if (number != other.number) return false

        return true
    }

    /**
     * The hash uses the same four fields as equals, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = info.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + color.contentHashCode()
        result = 31 * result + number.hashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<TopupBottomSheetParams> {
        override fun createFromParcel(parcel: Parcel): TopupBottomSheetParams {
            return TopupBottomSheetParams(parcel)
        }

        override fun newArray(size: Int): Array<TopupBottomSheetParams?> {
            return arrayOfNulls(size)
        }
    }
}
