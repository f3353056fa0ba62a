/*
 * Sends a dialog's texts, two flags, a color and two word lists through a Parcel. The constructor
 * reads the ten values in the order writeToParcel writes them: five strings, the two flags, the
 * color, then the underlined list before the colored list.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditScoringDialogError(
    val title: String,
    val imageId: String,
    val firstDesc: String,
    val secondDesc: String,
    val buttonText: String,
    val pictorial: Boolean,
    val terminate: Boolean,
    val color: Int,
    val underlinedWords: List<String>,
    val coloredWords: List<String>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(imageId)
        parcel.writeString(firstDesc)
        parcel.writeString(secondDesc)
        parcel.writeString(buttonText)
        parcel.writeInt(if (pictorial) 1 else 0)
        parcel.writeInt(if (terminate) 1 else 0)
        parcel.writeInt(color)
        // The two lists are written back to back with no tag, so only their order tells them apart
        // when read.
        parcel.writeStringList(underlinedWords)
        parcel.writeStringList(coloredWords)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelCreditScoringDialogError> {
            override fun createFromParcel(parcel: Parcel): NavModelCreditScoringDialogError {
                return NavModelCreditScoringDialogError(parcel)
            }

            override fun newArray(size: Int): Array<NavModelCreditScoringDialogError?> {
                return arrayOfNulls(size)
            }
        }
    }
}
