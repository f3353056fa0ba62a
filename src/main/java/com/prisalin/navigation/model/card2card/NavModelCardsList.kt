/*
 * Moves an optional list of nullable card items, plus an optional new-card model, through an
 * Android Parcel. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so the two must change together. CREATOR is how the platform rebuilds the object, and
 * nested items are handed to CardItemsC2CDomain.CREATOR and NavModelNewCard.CREATOR.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class NavModelCardsList(val responseCardC2CS: List<CardItemsC2CDomain?>? = null,
                             var newCard: NavModelNewCard? = null) : Parcelable {
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val list = ArrayList<CardItemsC2CDomain?>(size)
                repeat(size) {
                    // Each element has its own flag, so [A, null] is written as 1, 2, 1, A's
                    // fields, 0 and reads back with the null still in place.
                    list.add(if (parcel.readInt() == 0) null else CardItemsC2CDomain.CREATOR.createFromParcel(parcel))
                }
                list
            },
            if (parcel.readInt() != 0) NavModelNewCard.CREATOR.createFromParcel(parcel) else null) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable value is preceded by a 0/1 presence flag
        val cards = responseCardC2CS
        if (cards == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cards.size)
            for (domain in cards) {
                if (domain == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    domain.writeToParcel(parcel, flags)
                }
            }
        }
        val card = newCard
        if (card == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            card.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returning 0 tells the platform this parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelCardsList> {
        override fun createFromParcel(parcel: Parcel): NavModelCardsList {
            return NavModelCardsList(parcel)
        }

        override fun newArray(size: Int): Array<NavModelCardsList?> {
            return arrayOfNulls(size)
        }
    }

}
