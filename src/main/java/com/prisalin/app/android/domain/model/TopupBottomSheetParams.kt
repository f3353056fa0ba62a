/*
 * Carries top-up bottom sheet data across Android parcels by hand: writeToParcel writes each field
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. Nullable ints are written as a presence flag followed by the value. Equality and
 * hashing cover only some fields and compare the color array by content.
 */
package com.prisalin.app.android.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.prisalin.app.android.ui.topUp.model.TopUpInfoOs

data class TopupBottomSheetParams(
    var info: TopUpInfoOs,
    val name: String,
    val color: IntArray,
    val number: String,
    val imageId: String,
    val amount: Int? = null,
    val simType: Int? = -1,
    val operatorType: String,
    val chargeType: String? = "2",
) : Parcelable {
    /**
     * Reads must match writeToParcel field for field, so any reordered or added field shifts every
     * later read; the !! calls throw if a string was written as null.
     */
    constructor(source: Parcel) : this(
        TopUpInfoOs.CREATOR.createFromParcel(source),
        source.readString()!!,
        source.createIntArray()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt().let { if (it == 0) null else source.readInt() },
        source.readInt().let { if (it == 0) null else source.readInt() },
        source.readString()!!,
        source.readString(),

        )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        info.writeToParcel(dest, 0)
        writeString(name)
        writeIntArray(color)
        writeString(number)
        writeString(imageId)
        amount.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(it)
            }
        }
        // simType defaults to -1, so null arrives only when passed explicitly; the flag keeps null
        // and -1 apart.
        simType.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(it)
            }
        }
        writeString(operatorType)
        writeString(chargeType)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopupBottomSheetParams> = object : Parcelable.Creator<TopupBottomSheetParams> {
            override fun createFromParcel(source: Parcel): TopupBottomSheetParams = TopupBottomSheetParams(source)
            override fun newArray(size: Int): Array<TopupBottomSheetParams?> = arrayOfNulls(size)
        }

    }

    // Only info, name, color and number take part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TopupBottomSheetParams

        if (info != other.info) return false
        if (name != other.name) return false
        if (!color.contentEquals(other.color)) return false
        if (number != other.number) return false

        return true
    }

    override fun hashCode(): Int {
        var result = info.hashCode()
        result = 31 * result + name.hashCode()
        // contentHashCode matches contentEquals in equals, so arrays with the same contents give
        // the same hash.
        result = 31 * result + color.contentHashCode()
        result = 31 * result + number.hashCode()
        return result
    }
}
