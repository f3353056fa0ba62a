/*
 * Describes one card action entry, with its title, drawable resource, colour and action type, and
 * makes it Parcelable so it can be passed between Android components.
 */
package com.prisalin.app.android.ui.card.managment

import android.os.Parcel
import android.os.Parcelable

data class ItemCardActionData(val title: String, val drawableResId: Int, val color: Int, val type: CardActionType) : Parcelable {
    /**
     * The type is read back by its enum name through enumValueOf, so a name matching no
     * CardActionType constant throws IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        enumValueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(drawableResId)
        parcel.writeInt(color)
        parcel.writeString(type.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemCardActionData> {
        override fun createFromParcel(parcel: Parcel): ItemCardActionData {
            return ItemCardActionData(parcel)
        }

        override fun newArray(size: Int): Array<ItemCardActionData?> {
            return arrayOfNulls(size)
        }
    }
}
