/*
 * Holds one title and value row with a bold flag, parcelled as two strings and an int flag that
 * are read back in the same order.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class ItemsWalkThroughAmountsCreditScoring(
    val title: String,
    val value: String,
    val bold: Boolean
) : Parcelable {

    /**
     * Uses the same three fields as the generated equals, so equal items hash alike; for example,
     * bold adds 1 to the combined title and value hash.
     */
    override fun hashCode(): Int {
        return (title.hashCode() * 31 + value.hashCode()) * 31 + (if (bold) 1 else 0)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(value)
        // The Boolean is written as 1 or 0; reading treats any nonzero int as true.
        parcel.writeInt(if (bold) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemsWalkThroughAmountsCreditScoring> {
        override fun createFromParcel(parcel: Parcel): ItemsWalkThroughAmountsCreditScoring {
            return ItemsWalkThroughAmountsCreditScoring(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ItemsWalkThroughAmountsCreditScoring?> {
            return arrayOfNulls(size)
        }
    }
}
